package talnetia.alvolia_fan.modules;

/**
 * One statistic row of the accept screen: its name and value as shown.
 */
public class StatData {
    /**
     * value is already formatted for display, e.g. "12 / 20".
     */
    private final String name, value;

    public StatData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
}
