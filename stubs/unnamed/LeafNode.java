// Stand-in for ExoPlayer's MP4 Atom.LeafAtom (not in the build), which the library copy ComponentNode holds: plain.
package unnamed;

public final class LeafNode extends BaseNode {
    public LeafNode(int id) {
        super(id);
    }
}
