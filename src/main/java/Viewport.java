/**
 * A rectangle of the screen: its top-left corner and its size.
 */
public final class Viewport {
    public final Point origin;
    public final Size size;

    public Viewport(Point origin, Size size) {
        this.origin = origin;
        this.size = size;
    }
}
