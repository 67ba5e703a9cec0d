// Stand-in for androidx.work's Data (work-runtime is not in the build), copied by the library copy WorkSpec: plain, holds no values.
package unnamed;

public class Data {
    public static final Data EMPTY = new Data();

    public Data() {
    }

    public Data(Data other) {
    }
}
