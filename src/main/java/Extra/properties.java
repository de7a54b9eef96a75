package Extra;

// Class that holds the Yelp API settings: the request URLs and the authorization header pair.
// The base URL comes from the system property yelp.api.url and the API key from yelp.api.key.
class properties {

    private static final String base = System.getProperty("yelp.api.url", "https://api.yelp.com/v3");

    static final String business_search = base + "/businesses/search?"; // callers append term=...&location=...
    static final String business_details = base + "/businesses/"; // callers append the shop's id
    static final String key = "Authorization";
    static final String value = "Bearer " + System.getProperty("yelp.api.key");
}
