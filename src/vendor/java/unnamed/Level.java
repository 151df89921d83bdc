/*
 * Four shared levels NONE, LOW, MEDIUM and HIGH with values 0 to 3 in rising order; the public
 * constructor also accepts other values.
 */
package unnamed;

public final class Level
{
    public static final Level HIGH;
    public static final Level LOW;
    public static final Level MEDIUM;
    public static final Level NONE;
    public final int value;
    
    static {
        NONE = new Level(0);
        LOW = new Level(1);
        MEDIUM = new Level(2);
        HIGH = new Level(3);
    }
    
    public Level(final int value) {
        this.value = value;
    }
}
