// Stand-in for androidx.work's Constraints (work-runtime is not in the build), copied by the library copy WorkSpec: plain, no constraint.
package unnamed;

public class Constraints {
    public static final Constraints NONE = new Constraints();

    public Constraints() {
    }

    public Constraints(Constraints other) {
    }
}
