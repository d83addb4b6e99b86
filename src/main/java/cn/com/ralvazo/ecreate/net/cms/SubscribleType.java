/*
 * Maps each subscription target kind to the string sent to the server as its type.
 */
package cn.com.ralvazo.ecreate.net.cms;

public enum  SubscribleType {
    News("news"),
    Category("category"),
    Tag("tag");

    String type;

    SubscribleType(String type) {
        this.type = type;
    }

    public String subscribleType() {
        return type;
    }
}
