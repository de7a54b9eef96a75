/*
 * Holds one opening interval of a shop: a day number plus start and end times, kept as the strings
 * the source JSON gave. FetchShop builds one per entry of the open list.
 */
package Basics;

// Class that represents the working hours of a shop
public class OpenHours {

    /**
     * Kept as long because json-simple hands integral JSON numbers back as Long.
     */
    private long day;
    private String from, to;

    public OpenHours(long day, String from, String to) { // Constructor
        this.day = day;
        this.from = from;
        this.to = to;
    }

    public long getDay() { return day; }
    public String getFrom() { return from; }
    public String getTo() { return to; }
    public void setDay(long day) { this.day = day; }
    public void setFrom(String from) { this.from = from; }
    public void setTo(String to) { this.to = to; }
}
