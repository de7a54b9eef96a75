/*
 * Exercises YelpJsonApi's search, details, reviews and open-hours calls against a local HTTP
 * server that answers each request path with a JSON body registered by the test. Setup points the
 * yelp.api system properties at that server before any call reaches properties, because its URLs
 * and header are fixed once it is initialized. Each test puts its bodies into the shared map
 * first, then calls the API and checks the parsed Shop fields and, where useful, the query and
 * header the server last saw.
 */
package Extra;

import static org.junit.jupiter.api.Assertions.*;

import Basics.OpenHours;
import Basics.Reviews;
import Basics.Shop;
import Basics.ShopLocation;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Class that tests the four jobs of YelpJsonApi against an in-process HTTP server answering with fixed JSON bodies
class YelpJsonApiTest {

    /**
     * Bound to port 0, so the operating system picks a free port, which is then read back from
     * getAddress.
     */
    private static HttpServer server;
    /**
     * Shared by all tests and never cleared; each test overwrites the paths it uses, so
     * /v3/businesses/search holds whatever the latest test put there, and a test's order does not
     * matter.
     */
    private static final Map<String, String> bodies = new HashMap<>(); // path -> JSON body
    /**
     * Overwritten on every request, so after several requests only the last one's query and header
     * remain.
     */
    private static String lastQuery, lastAuthorization;

    @BeforeAll
    static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastQuery = exchange.getRequestURI().getQuery();
            lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            String body = bodies.get(exchange.getRequestURI().getPath());
            // An unregistered path is answered with status 404 and the body {} rather than an
            // empty body, because a length of 0 in sendResponseHeaders would switch HttpServer to
            // chunked encoding.
            byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // properties reads both settings once, on the first call
        System.setProperty("yelp.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v3");
        System.setProperty("yelp.api.key", "test-key");
    }

    @AfterAll
    static void stopServer() { server.stop(0); }

    /**
     * Wraps the given open entries in a one-element hours array, with type REGULAR and is_open_now
     * true.
     */
    private static String hours(String open) {
        return "\"hours\": [{\"hours_type\": \"REGULAR\", \"is_open_now\": true, \"open\": [" + open + "]}]";
    }

    @Test
    void searchForShopsReturnsEachShopWithItsLocation() throws Exception {
        bodies.put("/v3/businesses/search", "{\"businesses\": ["
                + "{\"id\": \"bean\", \"name\": \"Bean There\", \"phone\": \"+15551230001\", \"price\": \"$$\", \"review_count\": 3, \"rating\": 4.5,"
                + " \"location\": {\"city\": \"Springfield\", \"zip_code\": \"62701\", \"country\": \"US\", \"address1\": \"1 Main St\", \"state\": \"IL\", \"address2\": \"\", \"address3\": null}},"
                + "{\"id\": \"brew\", \"name\": \"Brew Hub\", \"phone\": \"+15551230002\", \"price\": \"$\", \"review_count\": 2, \"rating\": 3.0,"
                + " \"location\": {\"city\": \"Shelbyville\", \"zip_code\": \"62565\", \"country\": \"US\", \"address1\": \"9 Oak Ave\", \"state\": \"IL\"}}]}");

        ArrayList<Shop> shops = YelpJsonApi.SearchForShops("coffee", "Springfield");

        // getQuery returns the decoded query, so this checks the parameter order and that the key
        // from setup was sent as a bearer token.
        assertEquals("term=coffee&location=Springfield", lastQuery);
        assertEquals("Bearer test-key", lastAuthorization);
        assertEquals(2, shops.size());
        Shop first = shops.get(0);
        assertEquals("+15551230001", first.getPhone());
        assertEquals("Bean There", first.getName());
        assertEquals("$$", first.getPrice());
        assertEquals("bean", first.getId());
        assertEquals(3, first.getReview_count());
        assertEquals(4.5, first.getRating());
        // The first shop has address2 empty and address3 null, and the second lacks both keys, yet
        // both still parse to one location each.
        assertEquals(1, first.getShopLocationList().size());
        ShopLocation location = first.getShopLocationList().get(0);
        assertEquals("Springfield", location.getCity());
        assertEquals("62701", location.getZip_code());
        assertEquals("Shelbyville", shops.get(1).getShopLocationList().get(0).getCity());
        assertEquals(3.0, shops.get(1).getRating());
    }

    @Test
    void searchForShopsReturnsNullWhenTheBodyIsNotJson() throws Exception {
        // Any text that does not parse as JSON is expected to yield null rather than an exception.
        bodies.put("/v3/businesses/search", "not json at all");

        assertNull(YelpJsonApi.SearchForShops("coffee", "Springfield"));
    }

    @Test
    void fetchShopSetsTheDetailsOnTheShop() throws Exception {
        // The details are fetched from the base path plus the shop's id, so the test only needs to
        // set the id before the call.
        bodies.put("/v3/businesses/bean", "{\"display_phone\": \"(555) 123-0001\", \"is_closed\": false, \"is_claimed\": true,"
                + " \"url\": \"https://example.test/bean\", \"image_url\": \"https://example.test/bean.jpg\","
                + " \"photos\": [\"https://example.test/p1.jpg\", \"https://example.test/p2.jpg\"],"
                + " \"categories\": [{\"alias\": \"coffee\", \"title\": \"Coffee & Tea\"}],"
                + hours("{\"start\": \"0800\", \"end\": \"1700\", \"day\": 0, \"is_overnight\": false},"
                        + "{\"start\": \"2200\", \"end\": \"0200\", \"day\": 5, \"is_overnight\": true}") + "}");
        Shop shop = new Shop();
        shop.setId("bean");

        YelpJsonApi.FetchShop(shop);

        assertEquals("(555) 123-0001", shop.getDisplay_phone());
        assertFalse(shop.isIs_closed());
        assertTrue(shop.isIs_claimed());
        assertEquals("https://example.test/bean", shop.getUrl());
        assertEquals("https://example.test/bean.jpg", shop.getImage_url());
        assertArrayEquals(new String[] {"https://example.test/p1.jpg", "https://example.test/p2.jpg"}, shop.getPhotos());
        assertArrayEquals(new String[][] {{"coffee", "Coffee & Tea"}}, shop.getCategories());
        assertEquals("REGULAR", shop.getHours_type());
        assertTrue(shop.isIs_open_now());
        assertEquals(2, shop.getWorkingHours().size());
        // Entries keep their response order: index 1 is the second open entry, Saturday (day 5),
        // from 2200 to 0200.
        OpenHours saturday = shop.getWorkingHours().get(1);
        assertEquals(5, saturday.getDay());
        assertEquals("2200", saturday.getFrom());
        assertEquals("0200", saturday.getTo());
        // The shop-level flag is expected to be true here, where only the day 5 entry is overnight
        // and the day 0 entry is not.
        assertTrue(shop.isIs_overnight());

        // A shop with no hours entries still gets its other details
        bodies.put("/v3/businesses/brew", "{\"display_phone\": \"(555) 123-0002\", \"is_closed\": false, \"is_claimed\": false,"
                + " \"photos\": [], \"categories\": [], \"hours\": []}");
        Shop noHours = new Shop();
        noHours.setId("brew");
        YelpJsonApi.FetchShop(noHours);
        assertEquals("(555) 123-0002", noHours.getDisplay_phone());
        assertTrue(noHours.getWorkingHours().isEmpty());
    }

    @Test
    void getReviewsSetsTheReviewsOnTheShop() throws Exception {
        // Reviews come from the details path plus /reviews; the nested user object supplies the
        // reviewer's name and image_url.
        bodies.put("/v3/businesses/bean/reviews", "{\"reviews\": [{\"text\": \"Great espresso.\", \"time_created\": \"2026-01-02 10:00:00\","
                + " \"rating\": 5, \"url\": \"https://example.test/r1\", \"user\": {\"name\": \"Ann\", \"image_url\": \"https://example.test/ann.jpg\"}}]}");
        Shop shop = new Shop();
        shop.setId("bean");

        YelpJsonApi.GetReviews(shop);

        assertEquals(1, shop.getReviewsList().size());
        Reviews review = shop.getReviewsList().get(0);
        assertEquals("Great espresso.", review.getText());
        assertEquals("2026-01-02 10:00:00", review.getTime_created());
        assertEquals(5, review.getRating());
        assertEquals("https://example.test/r1", review.getUrl());
        assertEquals("Ann", review.getName());
        assertEquals("https://example.test/ann.jpg", review.getImage_url());
    }

    @Test
    void getOpenShopsForSpecificHoursKeepsOnlyShopsOpenThatDayAndHour() throws Exception {
        // Three search results, one per hours case: a morning shop, a shop with an overnight
        // entry, and a shop with no hours.
        bodies.put("/v3/businesses/search", "{\"businesses\": ["
                + "{\"id\": \"early\", \"name\": \"Early Bird\", \"rating\": 4.0},"
                + "{\"id\": \"late\", \"name\": \"Night Owl\", \"rating\": 3.5},"
                + "{\"id\": \"unlisted\", \"name\": \"No Hours\", \"rating\": 5.0}]}");
        // Registered so the lookup answers 200; the body has no hours key, so No Hours should
        // never count as open despite its top rating.
        bodies.put("/v3/businesses/unlisted", "{}");
        bodies.put("/v3/businesses/early", "{" + hours("{\"start\": \"0700\", \"end\": \"1200\", \"day\": 2, \"is_overnight\": false}") + "}");
        bodies.put("/v3/businesses/late", "{" + hours("{\"start\": \"1200\", \"end\": \"2000\", \"day\": 2, \"is_overnight\": false},"
                + "{\"start\": \"2200\", \"end\": \"0200\", \"day\": 6, \"is_overnight\": true}") + "}");

        // 1200 is the end of Early Bird's Wednesday and the start of Night Owl's: both bounds count
        assertEquals(2, YelpJsonApi.GetOpenShopsForSpecificHours("coffee", "Springfield", 1200, 2).size());

        // At 900 on day 2, Early Bird (0700 to 1200) matches, while Night Owl's Wednesday only
        // starts at 1200.
        ArrayList<Shop> open = YelpJsonApi.GetOpenShopsForSpecificHours("coffee", "Springfield", 900, 2);

        assertEquals(1, open.size());
        assertEquals("Early Bird", open.get(0).getName());
        assertEquals(4.0, open.get(0).getRating());

        // Night Owl's Sunday runs past midnight: open from 2200 that day and up to 0200 on Monday
        assertEquals("Night Owl", YelpJsonApi.GetOpenShopsForSpecificHours("coffee", "Springfield", 2300, 6).get(0).getName());
        // At 100 on day 0, Night Owl matches through its day 6 entry from 2200 to 0200, whose
        // hours past midnight carry into the next day.
        assertEquals("Night Owl", YelpJsonApi.GetOpenShopsForSpecificHours("coffee", "Springfield", 100, 0).get(0).getName());
        // At 100 on day 6 nothing matches: Night Owl's Sunday entry only starts at 2200, and it
        // has no overnight Saturday entry that could carry into Sunday morning.
        assertTrue(YelpJsonApi.GetOpenShopsForSpecificHours("coffee", "Springfield", 100, 6).isEmpty());
    }
}
