/*
 * Holds one review of a shop. GetReviews builds one per entry of the reviews array with the
 * six-argument constructor and stores the list on the shop.
 */
package Basics;

// Class that represents the existing reviews for a shop
public class Reviews {

    private String text, image_url, name, time_created;
    /**
     * Whole-number score, read as a long from the JSON.
     */
    private long rating;
    private String url;

    /**
     * image_url and name describe the reviewer, taken from the review's nested user object, not
     * from the review itself.
     */
    public Reviews(String text, String time_created, long rating, String url, String image_url, String name) { // Constructor
        this.text = text;
        this.time_created = time_created;
        this.rating = rating;
        this.url = url;
        this.name = name;
        this.image_url = image_url;
    }

    /**
     * Leaves every field except text null and rating at zero.
     */
    public Reviews(String text) { this.text = text; } // Constructor

    public String getText() { return text; }
    public String getImage_url(){ return image_url; }
    public String getName() { return name; }
    public String getTime_created() { return time_created; }
    public long getRating() { return rating; }
    public String getUrl() { return url; }
    public void setText(String text) { this.text = text; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public void setName(String name) { this.name = name; }
    public void setTime_created(String time_created) { this.time_created = time_created; }
    public void setRating(long rating) { this.rating = rating; }
    public void setUrl(String url) { this.url = url; }
}
