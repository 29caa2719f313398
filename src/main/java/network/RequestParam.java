/*
 * Serializable name and value pair that ApiClient writes into the form body and the signing
 * string; the no-argument constructor yields empty strings.
 */
package network;

import java.io.Serializable;

public class RequestParam implements Serializable {

    String name;
    String value;

    public RequestParam() {
        this.name = "";
        this.value = "";
    }

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }


    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
