/*
 * Command-line demo that searches a term in a location and prints every shop found. It then fills
 * the first shop's details and reviews in place on that same Shop object and prints them. Last, it
 * prints the shops open at the given hour and weekday.
 */
package Extra;

import Basics.OpenHours;
import Basics.Reviews;
import Basics.Shop;
import Basics.ShopLocation;

import java.util.ArrayList;

// Class that shows the four calls of YelpJsonApi: search, details, reviews and open shops for an hour and day
public class Example {

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.out.println("Usage: Example <term> <location> <hour, e.g. 1330> <day, 0 = Monday ... 6 = Sunday>");
            return;
        }
        String term = args[0], location = args[1];
        // Both values are parsed as longs, so a non-numeric argument throws NumberFormatException
        // out of main; the hour is clock time written as digits, so 1330 means 13:30.
        long hour = Long.parseLong(args[2]), day = Long.parseLong(args[3]);

        ArrayList<Shop> shops = YelpJsonApi.SearchForShops(term, location);
        if (shops == null || shops.isEmpty()) {
            System.out.println(shops == null ? "The search returned null." : "No shop found for '" + term + "' in '" + location + "'.");
            return;
        }
        System.out.println("Shops for '" + term + "' in '" + location + "':");
        for (Shop shop : shops) {
            ShopLocation place = shop.getShopLocationList().get(0);
            System.out.println("  " + shop.getName() + ", rating " + shop.getRating() + ", price " + shop.getPrice() + ", " + place.getCity());
        }

        // FetchShop and GetReviews use the id that the search set on this shop, and they must run
        // before the prints below, which read the fields these calls fill in.
        Shop first = shops.get(0);
        YelpJsonApi.FetchShop(first);
        YelpJsonApi.GetReviews(first);
        System.out.println("Details of " + first.getName() + ":");
        System.out.println("  phone " + first.getDisplay_phone());
        // Each category is a pair: index 0 holds the alias and index 1 the title, as in the test's
        // coffee / Coffee & Tea.
        for (String[] category : first.getCategories()) {
            System.out.println("  category " + category[1] + " (" + category[0] + ")");
        }
        for (OpenHours hours : first.getWorkingHours()) {
            System.out.println("  day " + hours.getDay() + ": " + hours.getFrom() + " - " + hours.getTo());
        }
        for (Reviews review : first.getReviewsList()) {
            System.out.println("  review " + review.getRating() + "/5 by " + review.getName() + ": " + review.getText());
        }

        ArrayList<Shop> open = YelpJsonApi.GetOpenShopsForSpecificHours(term, location, hour, day);
        if (open == null) {
            System.out.println("The open-hours search returned null.");
            return;
        }
        System.out.println("Open at " + hour + " on day " + day + ":" + (open.isEmpty() ? " none" : ""));
        for (Shop shop : open) {
            System.out.println("  " + shop.getName() + ", rating " + shop.getRating());
        }
    }
}
