/*
 * Plain name and value pair; the only parameter type ApiClient creates.
 */
package network;

public class BasicParam extends RequestParam {

    public BasicParam(String name, String value) {
        super(name, value);
    }
}
