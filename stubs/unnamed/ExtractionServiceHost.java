// Stand-in for the Play Core asset-pack host whose task the library copy RunnableAdapter runs (Play Core is not served): plain.
package unnamed;

public interface ExtractionServiceHost {
    void runTask();
}
