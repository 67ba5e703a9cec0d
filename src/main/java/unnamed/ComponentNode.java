/*
 * Holds a node with an id and a timestamp that owns two child lists: leaf nodes and nested
 * component nodes. Callers fill the lists through the add methods and look children up by id.
 * Lookups scan in insertion order and return the first child whose id matches, or null when none
 * does. toString renders the node name followed by both lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ComponentNode extends BaseNode {
    public final List<ComponentNode> containers;
    public final List<LeafNode> leaves;
    public final long timestamp;

    public ComponentNode(int id, long timestamp) {
        super(id);
        this.timestamp = timestamp;
        this.leaves = new ArrayList<>();
        this.containers = new ArrayList<>();
    }

    public final void addLeaf(LeafNode leafNode) {
        this.leaves.add(leafNode);
    }

    /**
     * The add methods accept duplicate ids, so when several leaves share an id the earliest added
     * one is returned; findContainer behaves the same way.
     */
    public final LeafNode findLeaf(int id) {
        int size = this.leaves.size();
        for (int i = 0; i < size; i++) {
            LeafNode leafNode = this.leaves.get(i);
            if (leafNode.id == id) {
                return leafNode;
            }
        }
        return null;
    }

    public final ComponentNode findContainer(int id) {
        int size = this.containers.size();
        for (int i = 0; i < size; i++) {
            ComponentNode componentNode = this.containers.get(i);
            if (componentNode.id == id) {
                return componentNode;
            }
        }
        return null;
    }

    public final void addContainer(ComponentNode componentNode) {
        this.containers.add(componentNode);
    }

    @Override
    public final String toString() {
        String nodeName = BaseNode.nodeName(this.id);
        String arrays = Arrays.toString(this.leaves.toArray());
        String arrays2 = Arrays.toString(this.containers.toArray());
        // The extra 22 characters are the lengths of " leaves: " (9) and " containers: " (13), so
        // the builder is presized to the exact final length.
        StringBuilder sb = new StringBuilder(String.valueOf(nodeName).length() + 22 + String.valueOf(arrays).length() + String.valueOf(arrays2).length());
        sb.append(nodeName);
        sb.append(" leaves: ");
        sb.append(arrays);
        sb.append(" containers: ");
        sb.append(arrays2);
        return sb.toString();
    }
}
