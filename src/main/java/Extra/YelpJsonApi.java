/*
 * Queries a business-search web API over HTTP GET with Jsoup, reads the JSON replies with
 * json-simple and maps them onto Shop, ShopLocation, OpenHours and Reviews objects. SearchForShops
 * returns shops whose id lets FetchShop and GetReviews later request details and reviews for the
 * same business. GetOpenShopsForSpecificHours repeats the search and sends one details request per
 * result to test its opening times against a given day and time. Every request carries the same
 * user agent and one header whose name and value come from properties. The methods are static and
 * keep no state between calls.
 */
package Extra;

import Basics.OpenHours;
import Basics.Reviews;
import Basics.Shop;
import Basics.ShopLocation;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.jsoup.Jsoup;
import org.jsoup.Connection;

// Class that provides various methods for shop searches through the Yelp API
public class YelpJsonApi {

    /**
     * Sent as the user agent on every request.
     */
    private static final String USER_AGENT = "Mozilla/5.0";

    /* Method that, given search criteria (name and location of shop), searches the Yelp API for the corresponding shops
     and returns an ArrayList containing the matching shops */
    public static ArrayList<Shop> SearchForShops(String term, String location) throws IOException, ParseException {

        // The query is appended to the search prefix from properties; URLEncoder turns spaces into
        // plus signs and escapes other reserved characters, so "New York" becomes "New+York".
        String url = properties.business_search + "term=" + URLEncoder.encode(term, StandardCharsets.UTF_8)
                + "&location=" + URLEncoder.encode(location, StandardCharsets.UTF_8);

        // ignoreContentType is needed because Jsoup's execute otherwise refuses a reply whose
        // content type is not HTML or XML, such as JSON.
        Connection.Response response = Jsoup.connect(url)
                .userAgent(USER_AGENT)
                .header(properties.key, properties.value)
                .ignoreContentType(true)
                .execute();

        // body() gives back the JSON body as it came, which is then handed to the JSON parser.
        String responseText = response.body();

        //JSON SIMPLE PARSER
        JSONParser parser = new JSONParser();

        try {

            JSONObject jsonObject = (JSONObject) parser.parse(responseText);

            // The search reply is an object whose businesses array holds one object per matching
            // shop.
            JSONArray getBusinessList = (JSONArray) jsonObject.get("businesses");

            ArrayList<Shop> shopApi = new ArrayList<Shop>();
            for(int i=0; i<getBusinessList.size(); i++ ){
                JSONObject getShopArray = (JSONObject) getBusinessList.get(i);
                String phone = (String) getShopArray.get("phone");
                String name = (String) getShopArray.get("name");
                String price = (String) getShopArray.get("price");
                String id = (String) getShopArray.get("id");
                // json-simple returns integral numbers as Long and decimals as Double, hence these
                // casts.
                long review_count = (long) getShopArray.get("review_count");
                double rating  =  (double) getShopArray.get("rating");

                // Address fields sit in a nested location object; absent keys come back as null
                // strings.
                JSONObject getShopLocArray = (JSONObject) getShopArray.get("location");
                String zip_code =  (String) getShopLocArray.get("zip_code"); //String variable
                String city =  (String) getShopLocArray.get("city");
                String country =  (String) getShopLocArray.get("country");
                String address1 =  (String) getShopLocArray.get("address1");
                String state =  (String) getShopLocArray.get("state");
                String address2 =  (String) getShopLocArray.get("address2");
                String address3 =  (String) getShopLocArray.get("address3");

                ArrayList<ShopLocation> shopLocApi = new ArrayList<ShopLocation>();

                // The shop is added to the result before its location list is set; both refer to
                // the same object, so the later setter still shows in the result.
                Shop currentShop = new Shop(phone, name, price, id, review_count, rating);
                shopApi.add(currentShop);

                ShopLocation currentShopLoc = new ShopLocation(city, country, zip_code, address1, state, address2, address3); //Loc = location
                shopLocApi.add(currentShopLoc);

                // Each searched shop gets a fresh list holding exactly one location.
                currentShop.setShopLocationList(shopLocApi);
            }

            // A reply with an empty businesses array gives an empty list.
            return shopApi;

        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and the method returns null instead of
            // throwing, so callers must check for null.
            e.printStackTrace();
        }
        return null;
    }


    /* Method that fetches the details of the given shop from the Yelp API
    and stores them in the shop object */
    public static void FetchShop(Shop currentShop) throws IOException, ParseException {

        // Must be a shop whose id was set, such as one from SearchForShops.
        String id = currentShop.id;

        // The details URL is the details prefix with the id appended directly, without encoding.
        String apiUrl = properties.business_details + id;

        Connection.Response response = Jsoup.connect(apiUrl)
                .userAgent(USER_AGENT)
                .header(properties.key, properties.value)
                .ignoreContentType(true)
                .execute();

        String responseText = response.body();

        //JSON SIMPLE PARSER
        JSONParser parser = new JSONParser();

        try {
            JSONObject jsonObject = (JSONObject) parser.parse(responseText);

            String display_phone = (String) jsonObject.get("display_phone");
            currentShop.setDisplay_phone(display_phone);

            boolean is_closed = (boolean) jsonObject.get("is_closed");
            currentShop.setIs_closed(is_closed);

            boolean is_claimed = (boolean) jsonObject.get("is_claimed");
            currentShop.setIs_claimed(is_claimed);

            String url = (String) jsonObject.get("url");
            currentShop.setUrl(url);

            String image_url = (String) jsonObject.get("image_url");
            currentShop.setImage_url(image_url);

            //PHOTOS OBJECT
            JSONArray getPhotosList = (JSONArray) jsonObject.get("photos");
            // Sized to the photo count so each URL lands at the same index it had in the JSON
            // array.
            String[] tmpPhotos = new String[getPhotosList.size()];

            for(int i=0; i<getPhotosList.size(); i++) {
                String photos = (String) getPhotosList.get(i);
                tmpPhotos[i] = photos;
            }
            currentShop.setPhotos(tmpPhotos);

            //CATEGORIES
            JSONArray getCategoriesList = (JSONArray) jsonObject.get("categories");
            // One row per category, each of width two for the alias and title.
            String[][] tmpCategories = new String[getCategoriesList.size()][2];

            for(int i=0; i<getCategoriesList.size(); i++){
                JSONObject getCategories = (JSONObject) getCategoriesList.get(i);
                String alias = (String) getCategories.get("alias");
                String title = (String) getCategories.get("title");
                tmpCategories[i][0] = alias;
                tmpCategories[i][1] = title;
            }
            currentShop.setCategories(tmpCategories);

            //WORKING HOURS
            JSONArray getHoursList = (JSONArray) jsonObject.get("hours");
            // Only the first hours entry is read; an empty or missing hours array leaves no working hours.
            if (getHoursList == null || getHoursList.isEmpty()) {
                currentShop.setWorkingHours(new ArrayList<OpenHours>());
                // Returning here leaves hours_type, is_open_now and is_overnight as they were,
                // while the hours list becomes empty rather than null.
                return;
            }
            // Only the first hours entry is used; any later ones are ignored.
            JSONObject hoursObject = (JSONObject) getHoursList.get(0);
            String hours_type = (String) hoursObject.get("hours_type");
            currentShop.setHours_type(hours_type);

            boolean is_open_now = (boolean) hoursObject.get("is_open_now");
            currentShop.setIs_open_now(is_open_now);

            JSONArray getOpenList = (JSONArray) hoursObject.get("open");

            ArrayList<OpenHours> OpenIn = new ArrayList<OpenHours>();

            // One OpenHours per open entry, in JSON order; a day can appear more than once when a
            // shop has split hours.
            for(int i=0; i< getOpenList.size(); i++){
                JSONObject getOpenArray = (JSONObject) getOpenList.get(i);
                String from = (String) getOpenArray.get("start");
                String to = (String) getOpenArray.get("end");
                long day = (long) getOpenArray.get("day");
                boolean is_overnight = (boolean) getOpenArray.get("is_overnight");
                currentShop.setIs_overnight(is_overnight);
                OpenHours current_OpenH = new OpenHours(day, from, to);
                OpenIn.add(current_OpenH);
            }
            // Replaces any hours list the shop already had.
            currentShop.setWorkingHours(OpenIn);

        } catch (ParseException e) {
            e.printStackTrace();
            // Unlike the two search methods, this one rethrows the parse error after printing it,
            // so the caller sees the failure.
            throw e;
        }
    }


    // Method that fetches the reviews for a given shop and stores them in the shop.
    public static void GetReviews(Shop current_shop) throws IOException, ParseException {

        String id = current_shop.id;

        // Reviews come from the details URL for the id with a /reviews suffix appended.
        String apiUrl = properties.business_details + id + "/reviews";

        Connection.Response response = Jsoup.connect(apiUrl)
                .userAgent(USER_AGENT)
                .header(properties.key, properties.value)
                .ignoreContentType(true)
                .execute();

        String responseText = response.body();

        //JSON SIMPLE PARSER
        JSONParser parser = new JSONParser();

        try {
            JSONObject jsonObject = (JSONObject) parser.parse(responseText);

            JSONArray getReviewList = (JSONArray) jsonObject.get("reviews");

            ArrayList<Reviews> reviewsApi = new ArrayList<Reviews>();

            for(int i=0; i<getReviewList.size(); i++){
                JSONObject getReviewArray = (JSONObject) getReviewList.get(i);
                String text = (String) getReviewArray.get("text");
                String time_created = (String) getReviewArray.get("time_created");
                String url = (String) getReviewArray.get("url");
                long rating = (long) getReviewArray.get("rating");
                // The reviewer's picture and name live in a nested user object of each review.
                JSONObject getUserArray = (JSONObject) getReviewArray.get("user");
                String image_url = (String)getUserArray.get("image_url");
                String name = (String)getUserArray.get("name");

                Reviews current_review = new Reviews(text, time_created, rating, url, image_url, name);
                reviewsApi.add(current_review);
            }
            // Replaces any earlier review list on the shop; an empty reviews array gives an empty
            // list.
            current_shop.setReviewsList(reviewsApi);

        } catch (ParseException e) {
            e.printStackTrace();
            // Rethrown after printing, like FetchShop.
            throw e;
        }
    }


    /* Method that returns data with shops that, given a day of the week
       and a time within a day, are in business and match the search criteria. */
    public static ArrayList<Shop> GetOpenShopsForSpecificHours(String term, String location, long HoI,
                                                               long DoI) throws IOException, ParseException {

        // Builds the same search query as SearchForShops.
        String apiUrl = properties.business_search + "term=" + URLEncoder.encode(term, StandardCharsets.UTF_8)
                + "&location=" + URLEncoder.encode(location, StandardCharsets.UTF_8);

        Connection.Response response = Jsoup.connect(apiUrl)
                .userAgent(USER_AGENT)
                .header(properties.key, properties.value)
                .ignoreContentType(true)
                .execute();

        String responseText = response.body();

        JSONParser parser = new JSONParser();

        try{
            JSONObject jsonObject = (JSONObject) parser.parse(responseText);

            JSONArray getBusinessList = (JSONArray) jsonObject.get("businesses");

            ArrayList<Shop> CorrectShops = new ArrayList<Shop>();

            // Each search result costs one more request below, so n matches means n + 1 HTTP
            // calls.
            for(int i=0; i<getBusinessList.size(); i++){
                JSONObject getCorrectArray = (JSONObject) getBusinessList.get(i);
                String id = (String) getCorrectArray.get("id");
                String name = (String) getCorrectArray.get("name");
                double rating  =  (double) getCorrectArray.get("rating");

                String detailsUrl = properties.business_details + id;

                Connection.Response detailsResponse = Jsoup.connect(detailsUrl)
                        .userAgent(USER_AGENT)
                        .header(properties.key, properties.value)
                        .ignoreContentType(true)
                        .execute();

                String detailsText = detailsResponse.body();

                //JSON SIMPLE PARSER
                JSONParser detailsParser = new JSONParser();

                // A parse failure here jumps to the outer catch, which discards every shop found
                // so far and returns null.
                JSONObject detailsObject = (JSONObject) detailsParser.parse(detailsText);


                JSONArray getHoursList = (JSONArray) detailsObject.get("hours");
                // A business without hours data is never open, so it is left out.
                if (getHoursList == null || getHoursList.isEmpty()) {
                    continue;
                }
                JSONObject hoursObject = (JSONObject) getHoursList.get(0);
                JSONArray getOpenList = (JSONArray) hoursObject.get("open");

                // Set when any one entry covers the requested day and time; later entries cannot
                // clear it.
                boolean isOpen = false;

                 for(int j=0; j<getOpenList.size(); j++){
                     JSONObject getOpenArray = (JSONObject) getOpenList.get(j);

                     String from = (String) getOpenArray.get("start");
                     // Start and end are compared as plain numbers, so HoI must be given in the
                     // same numeric form as these parsed strings.
                     long fromL = Long.parseLong(from);

                     String to = (String) getOpenArray.get("end");
                     long toL = Long.parseLong(to);

                     long day = (long) getOpenArray.get("day");

                     // Both bounds are inclusive. An entry whose end is below its start runs past
                     // midnight: from its start on its own day, and up to its end on the next day.
                     if((day == DoI) && (HoI >= fromL && (HoI <= toL || toL < fromL))
                             || (toL < fromL && day == (DoI + 6) % 7 && HoI <= toL)) {
                         isOpen = true;
                     }
                }
                 // after all entries of getOpenList have been checked
                if(isOpen){
                        // Only name and rating are kept; the new shop has no id, hours or
                        // location.
                        Shop CurrentCorrectShop = new Shop(name, rating);
                        CorrectShops.add(CurrentCorrectShop);
                 }
            }

            return CorrectShops;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, so null here means the reply could not be read, not
        // that no shop was open.
        return null;
    }

}
