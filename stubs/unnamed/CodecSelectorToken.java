// Stand-in for the unused argument type of the library copy AvcCodecSelector (exoplayer-core is not served): plain.
package unnamed;

public class CodecSelectorToken {
}
