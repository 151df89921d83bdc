/*
 * Two singleton states, STARTED and STARTING, each carrying the label handed to NamedState.
 */
package unnamed;

public final class GraphState extends NamedState
{
    public static final GraphState STARTED;
    public static final GraphState STARTING;
    
    static {
        STARTED = new GraphState("GRAPH_STARTED");
        STARTING = new GraphState("GRAPH_STARTING");
    }
    
    public GraphState(final String name) {
        super(name);
    }
}
