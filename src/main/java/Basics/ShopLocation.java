/*
 * Holds one shop address as seven strings, set by the constructor and read back through one getter
 * each, with no setters shown.
 */
package Basics;

// Class that represents the location (address) of a shop
public class ShopLocation {

    private String city, country, zip_code, address1, state, address2, address3;

    /**
     * Stores the arguments as given, without checks, so null or empty parts reach the getters;
     * note that state sits between address1 and address2 in the parameter order.
     */
    public ShopLocation(String city, String country, String zip_code, String address1, String state, String address2, String address3) { // Constructor
        this.city = city;
        this.country = country;
        this.zip_code = zip_code;
        this.address1 = address1;
        this.state = state;
        this.address2 = address2;
        this.address3 = address3;
    }

    public String getCity() { return city; }
    public String getCountry() { return country; }
    public String getZip_code() { return zip_code; }
    public String getAddress1() { return address1; }
    public String getState() { return state; }
    public String getAddress2() { return address2; }
    public String getAddress3() { return address3; }
}
