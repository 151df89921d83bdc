/*
 * Marker interface extending ProtoBase that adds no members of its own.
 */
package unnamed;

public interface ProtoServiceMarker extends ProtoBase {
}
