/*
 * Plain data holder for one business, filled in stages by YelpJsonApi. A search fills phone, name,
 * price, id, review count, rating and a one-element location list. FetchShop then adds the detail
 * fields, photos, categories and hours, and GetReviews adds the review list. Both later stages
 * build their request URL from id, so id must be set first; a shop made with the name-and-rating
 * constructor has none. No field is checked or derived here: each setter stores what it is given.
 */
package Basics;

import java.util.ArrayList;

// Class that represents the shops and their attributes
public class Shop {

    private String phone, name, price;
    private long review_count;
    private double rating;
    /**
     * Public as well as gettable; FetchShop and GetReviews read it directly to build their URLs.
     */
    public String id;
    /**
     * Filled by FetchShop from the first hours entry; stays false when a shop has no hours data.
     */
    private boolean is_overnight, is_open_now;
    private String hours_type, display_phone;
    private String [] photos;
    /**
     * Each row is a pair: index 0 holds the category alias and index 1 its title.
     */
    private String [][] categories;
    private String  url, image_url;
    private boolean is_closed, is_claimed;

    /**
     * The three lists stay null until a setter stores them, so a shop that has only been searched
     * has null hours and reviews.
     */
    private ArrayList<OpenHours> workingHours; //The working hours of this shop
    private ArrayList<ShopLocation>  shopLocationList; //The location of this shop
    private ArrayList<Reviews> reviewsList; //The existing feedbacks for this shop

    /**
     * Leaves every field at its default: null references, zero numbers, false flags.
     */
    public Shop() { } //Constructor

    /**
     * Matches the fields a search result supplies; the location list is attached afterwards by
     * SearchForShops.
     */
    public Shop(String phone, String name, String price, String id, long review_count, double rating) { //Constructor
        this.phone = phone;
        this.name = name;
        this.review_count = review_count;
        this.rating = rating;
        this.id = id;
        this.price = price;
    }

    /**
     * Used for open-shop results, which carry only name and rating, so id stays null and such a
     * shop cannot be passed on to FetchShop or GetReviews.
     */
    public Shop(String name, double rating) { //Constructor
        this.name = name;
        this.rating = rating;
    }

    public String getPhone() { return phone; }
    public String getName() { return name; }
    public String getPrice() { return price; }
    public long getReview_count() { return review_count; }
    public double getRating() { return rating; }
    public String getId() { return id; }
    public boolean isIs_overnight() { return is_overnight; }
    public boolean isIs_open_now() { return is_open_now; }
    public String getHours_type() { return hours_type; }
    public String getDisplay_phone() { return display_phone; }
    /**
     * Both array getters return the stored array itself, so a caller's changes to it show in the
     * shop.
     */
    public String[] getPhotos() { return photos; }
    public String[][] getCategories() { return categories; }
    public String getUrl() { return url; }
    public String getImage_url() { return image_url; }
    public boolean isIs_closed() { return is_closed; }
    public boolean isIs_claimed() { return is_claimed; }
    public ArrayList<OpenHours> getWorkingHours() { return workingHours; }
    public ArrayList<ShopLocation> getShopLocationList() { return shopLocationList; }
    public ArrayList<Reviews> getReviewsList() { return reviewsList; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setName(String name) { this.name = name; }
    public void setPrice(String price) { this.price = price; }
    public void setReview_count(long review_count) { this.review_count = review_count; }
    public void setRating(double rating) { this.rating = rating; }
    public void setId(String id) { this.id = id; }
    public void setIs_overnight(boolean is_overnight) { this.is_overnight = is_overnight; }
    public void setIs_open_now(boolean is_open_now) { this.is_open_now = is_open_now; }
    public void setHours_type(String hours_type) { this.hours_type = hours_type; }
    public void setDisplay_phone(String display_phone) { this.display_phone = display_phone; }
    public void setPhotos(String[] photos) { this.photos = photos; }
    public void setCategories(String[][] categories) { this.categories = categories; }
    public void setUrl(String url) { this.url = url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public void setIs_closed(boolean is_closed) { this.is_closed = is_closed; }
    public void setIs_claimed(boolean is_claimed) { this.is_claimed = is_claimed; }
    /**
     * Stores the given list itself; FetchShop passes an empty list, not null, when the response
     * has no hours.
     */
    public void setWorkingHours(ArrayList<OpenHours> workingHours) { this.workingHours = workingHours; }
    public void setShopLocationList(ArrayList<ShopLocation> shopLocationList) { this.shopLocationList = shopLocationList; }
    public void setReviewsList(ArrayList<Reviews> reviewsList) { this.reviewsList = reviewsList; }
}
