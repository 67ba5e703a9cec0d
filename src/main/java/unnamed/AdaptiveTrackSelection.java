/*
 * Builds bitrate checkpoint lists for a set of track definitions and turns each definition into a
 * fixed or an adaptive track selection. The factory calls getSelectionLists first, which reads
 * each definition's sorted track bitrates. It then raises the selected bitrate of one definition
 * at a time, in the order given by log-scaled weights, and after each step records the combined
 * bitrate next to each definition's own. The list built for definition i goes to the adaptive
 * selection created for that same index.
 */
package unnamed;

import com.google.android.exoplayer2.source.TrackGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdaptiveTrackSelection extends BaseTrackSelection {
    public final BandwidthMeter bandwidthMeter;
    public final Clock clock;
    public int selectedIndex;

    /**
     * Pairs one definition's selected bitrate with the sum of all definitions' selected bitrates
     * at the same checkpoint; the constructor takes the total first.
     */
    public static final class TrackBitrate {
        public final long bitrate;
        public final long totalBitrate;

        public TrackBitrate(long totalBitrate, long bitrate) {
            this.totalBitrate = totalBitrate;
            this.bitrate = bitrate;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TrackBitrate)) {
                return false;
            }
            TrackBitrate trackBitrate = (TrackBitrate) obj;
            if (this.totalBitrate == trackBitrate.totalBitrate && this.bitrate == trackBitrate.bitrate) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Both longs are cut to int before combining, so values that differ only above the low
            // 32 bits hash alike, though equals still tells them apart.
            return (((int) this.totalBitrate) * 31) + ((int) this.bitrate);
        }
    }

    @Override
    public void OoOoooo() {
    }

    @Override
    public int Ooooooo() {
        return this.selectedIndex;
    }

    @Override
    public void ooOoooo() {
    }

    @Override
    public void oooOooo(float speed) {
    }

    public static class AdaptiveTrackSelectionFactory implements ExoTrackSelection.Factory {
        public final float bandwidthFraction;
        public final float bufferedFraction;
        public final Clock clock;
        public final int maxDurationMs;
        public final int minDurationForQualityIncreaseMs;
        public final int minDurationMs;

        public AdaptiveTrackSelectionFactory() {
            // Defaults in parameter order: 10000 ms minimum, 25000 ms maximum, 25000 ms before a
            // quality increase, bandwidth fraction 0.7, buffered fraction 0.75 and the default
            // clock.
            this(10000, 25000, 25000, 0.7f, 0.75f, Clock.DEFAULT);
        }

        public AdaptiveTrackSelectionFactory(int minDurationMs, int maxDurationMs, int minDurationForQualityIncreaseMs, float bandwidthFraction, float bufferedFraction, Clock clock) {
            this.minDurationMs = minDurationMs;
            this.maxDurationMs = maxDurationMs;
            this.minDurationForQualityIncreaseMs = minDurationForQualityIncreaseMs;
            this.bandwidthFraction = bandwidthFraction;
            this.bufferedFraction = bufferedFraction;
            this.clock = clock;
        }

        public AdaptiveTrackSelection createTrackSelection(TrackGroup trackGroup, BandwidthMeter bandwidthMeter, int[] tracks, ImmutableList<TrackBitrate> trackBitrates) {
            return new AdaptiveTrackSelection(trackGroup, tracks, bandwidthMeter, (long) this.minDurationMs, (long) this.maxDurationMs, (long) this.minDurationForQualityIncreaseMs, this.bandwidthFraction, this.bufferedFraction, trackBitrates, this.clock);
        }

        /**
         * Entries stay null for null definitions and for those with no tracks; one track gives a
         * fixed selection, and two or more give an adaptive one with the checkpoint list at the
         * same index, which is filled for exactly such definitions.
         */
        @Override
        public final ExoTrackSelection[] createTrackSelections(ExoTrackSelection.Definition[] definitions, BandwidthMeter bandwidthMeter, qb1.ooooooo mediaPeriodId, dz0 allocator) {
            ImmutableList selectionLists = AdaptiveTrackSelection.getSelectionLists(definitions);
            ExoTrackSelection[] selections = new ExoTrackSelection[definitions.length];
            for (int i = 0; i < definitions.length; i++) {
                ExoTrackSelection.Definition definition = definitions[i];
                if (definition != null) {
                    int[] tracks = definition.tracks;
                    if (tracks.length != 0) {
                        selections[i] = tracks.length == 1 ? new FixedTrackSelection(definition.group, tracks[0], definition.oOooooo, definition.OOooooo) : createTrackSelection(definition.group, bandwidthMeter, tracks, (ImmutableList) selectionLists.get(i));
                    }
                }
            }
            return selections;
        }
    }

    /**
     * Returns, per definition, the OooOooo value of each track's format, sorted ascending so index
     * 0 is the lowest; a null definition yields an empty array so indexes still match the
     * definitions.
     */
    public static long[][] getBitrates(ExoTrackSelection.Definition[] definitions) {
        long[][] bitrates = new long[definitions.length][];
        for (int i = 0; i < definitions.length; i++) {
            ExoTrackSelection.Definition definition = definitions[i];
            if (definition != null) {
                bitrates[i] = new long[definition.tracks.length];
                int j = 0;
                while (true) {
                    int[] tracks = definition.tracks;
                    if (j >= tracks.length) {
                        break;
                    }
                    bitrates[i][j] = definition.group.Ooooooo(tracks[j]).OooOooo;
                    j++;
                }
                Arrays.sort(bitrates[i]);
            } else {
                bitrates[i] = new long[0];
            }
        }
        return bitrates;
    }

    /**
     * Appends one checkpoint to every non-null builder: selected bitrates {100, 300} give total
     * 400, so builder 0 gets (400, 100) and builder 1 gets (400, 300). Definitions with null
     * builders still count toward the total, and selectedBitrates must be at least as long as
     * builders.
     */
    public static void updateSelection(List<ImmutableList.Builder<TrackBitrate>> builders, long[] selectedBitrates) {
        long total = 0;
        for (long bitrate : selectedBitrates) {
            total += bitrate;
        }
        for (int i = 0; i < builders.size(); i++) {
            ImmutableList.Builder<TrackBitrate> builder = builders.get(i);
            if (builder != null) {
                builder.add(new TrackBitrate(total, selectedBitrates[i]));
            }
        }
    }

    public static ImmutableList<ImmutableList<TrackBitrate>> buildDurationSelections(ExoTrackSelection.Definition[] definitions) {
        ArrayList builders = new ArrayList();
        for (int i = 0; i < definitions.length; i++) {
            // Only definitions with two or more tracks get a builder, and each builder starts with
            // a (0, 0) checkpoint.
            if (definitions[i] == null || definitions[i].tracks.length <= 1) {
                builders.add(null);
            } else {
                ImmutableList.Builder builder = ImmutableList.builder();
                builder.add(new TrackBitrate(0, 0));
                builders.add(builder);
            }
        }
        long[][] bitrates = getBitrates(definitions);
        int[] selectedIndexes = new int[bitrates.length];
        long[] selectedBitrates = new long[bitrates.length];
        for (int i = 0; i < bitrates.length; i++) {
            // The walk starts from each definition's lowest bitrate, or 0 when it has none.
            selectedBitrates[i] = bitrates[i].length == 0 ? 0 : bitrates[i][0];
        }
        updateSelection(builders, selectedBitrates);
        ImmutableList<Integer> weightedIndexes = buildWeightedIndexes(bitrates);
        // Each entry names one definition whose selection moves up one step. buildWeightedIndexes
        // puts one entry per gap between adjacent sorted bitrates, so a definition can climb from
        // index 0 to its highest bitrate.
        for (int i = 0; i < weightedIndexes.size(); i++) {
            int intValue = weightedIndexes.get(i).intValue();
            int next = selectedIndexes[intValue] + 1;
            selectedIndexes[intValue] = next;
            selectedBitrates[intValue] = bitrates[intValue][next];
            updateSelection(builders, selectedBitrates);
        }
        // A last checkpoint doubles every adaptive definition's final selected bitrate, while the
        // other definitions keep their value in the total.
        for (int i = 0; i < definitions.length; i++) {
            if (builders.get(i) != null) {
                selectedBitrates[i] = selectedBitrates[i] * 2;
            }
        }
        updateSelection(builders, selectedBitrates);
        ImmutableList.Builder result = ImmutableList.builder();
        for (int i = 0; i < builders.size(); i++) {
            ImmutableList.Builder builder = (ImmutableList.Builder) builders.get(i);
            // Non-adaptive definitions get an empty list, so the result has one entry per
            // definition.
            result.add(builder == null ? ImmutableList.of() : builder.build());
        }
        return result.build();
    }

    public static ImmutableList getSelectionLists(ExoTrackSelection.Definition[] definitions) {
        return buildDurationSelections(definitions);
    }

    /**
     * Each definition with more than one bitrate adds one weight per adjacent pair: the pair's log
     * midpoint, placed on a 0 to 1 scale between its lowest and highest log bitrate. For 100, 200
     * and 400 the range is ln 4, and the weights come out as 0.25 and 0.75. Definition indexes are
     * returned in the order of the map's values.
     */
    public static ImmutableList<Integer> buildWeightedIndexes(long[][] bitrates) {
        SortedWeightMap weightMap = GlobalConfig.getInstance().getSettings().createSortedWeightMap();
        for (int i = 0; i < bitrates.length; i++) {
            if (bitrates[i].length > 1) {
                double[] logBitrates = new double[bitrates[i].length];
                int j = 0;
                while (j < bitrates[i].length) {
                    // A value of -1 counts as log 0 and is not passed to Math.log.
                    logBitrates[j] = bitrates[i][j] == -1 ? 0.0d : Math.log((double) bitrates[i][j]);
                    j++;
                }
                int last = logBitrates.length - 1;
                double range = logBitrates[last] - logBitrates[0];
                for (int k = 0; k < last; k++) {
                    double midpoint = (logBitrates[k] + logBitrates[k + 1]) * 0.5d;
                    // When all bitrates are equal the range is 0, so the weight is 1.0 instead of
                    // a division by zero.
                    double weight = range == 0.0d ? 1.0d : (midpoint - logBitrates[0]) / range;
                    weightMap.put(weight, i);
                }
            }
        }
        return ImmutableList.copyOf(weightMap.values());
    }

    /**
     * Keeps the bandwidth meter and the clock; the track group and the track indexes go to
     * BaseTrackSelection.
     */
    public AdaptiveTrackSelection(TrackGroup trackGroup, int[] tracks, BandwidthMeter bandwidthMeter, long minDurationMs, long maxDurationMs, long minDurationForQualityIncreaseMs, float bandwidthFraction, float bufferedFraction, List<TrackBitrate> trackBitrates, Clock clock) {
        super(trackGroup, tracks);
        this.bandwidthMeter = bandwidthMeter;
        ImmutableList.copyOf(trackBitrates);
        this.clock = clock;
    }
}
