// Stand-in for firebase-installations' TokenResult (not in the build), named by the library copy IdTaskProvider: plain.
package unnamed;

public class TokenResult {
}
