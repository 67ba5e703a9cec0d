// Stand-in for ExoPlayer's MP4 Atom (not in the build), the base of the library copy ComponentNode.
package unnamed;

public abstract class BaseNode {
    public final int id;

    public BaseNode(int id) {
        this.id = id;
    }

    public static String nodeName(int id) {
        return "" + (char) ((id >> 24) & 0xFF) + (char) ((id >> 16) & 0xFF) + (char) ((id >> 8) & 0xFF) + (char) (id & 0xFF);
    }
}
