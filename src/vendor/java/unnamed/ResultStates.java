/*
 * Holds five named marker symbols, created once at class load with the same second argument of 2,
 * so every user shares the same instances.
 */
package unnamed;

public abstract class ResultStates {
    public static final MarkerSymbol stateRegistered = new MarkerSymbol("STATE_REG", 2);
    public static final MarkerSymbol stateCompleted = new MarkerSymbol("STATE_COMPLETED", 2);
    public static final MarkerSymbol stateCancelled = new MarkerSymbol("STATE_CANCELLED", 2);
    public static final MarkerSymbol noResult = new MarkerSymbol("NO_RESULT", 2);
    public static final MarkerSymbol paramClause0 = new MarkerSymbol("PARAM_CLAUSE_0", 2);
}
