/*
 * Multiplies an output array by the floor 0 LSP curve; apply is static and takes all inputs as
 * arguments, while init only stores a map size and order.
 */
package unnamed;

/** The floor 0 curve: the line spectral pair filter's response on the bark scale. */
class LspCurve {
    int mapSize;
    int order;

    void init(int mapSize, int order) {
        this.mapSize = mapSize;
        this.order = order;
    }

    /** Multiplies out[0..n) by the curve of the coefficients (in radians) and amplitude. */
    static void apply(float[] out, int[] map, int n, int mapSize, float[] coefficients, int order, float amp,
            float ampOffset) {
        float[] cosines = new float[order];
        for (int j = 0; j < order; j++) {
            cosines[j] = (float) Math.cos(coefficients[j]);
        }
        int i = 0;
        while (i < n) {
            // w is the cosine of the frequency for bin map[i], scaled so map values run from 0 up
            // to mapSize.
            double w = Math.cos(Math.PI * map[i] / mapSize);
            double p = 1;
            double q = 1;
            // Even-indexed coefficients feed q and odd-indexed ones feed p; the loop stops before
            // an unpaired last coefficient.
            for (int j = 0; j + 1 < order; j += 2) {
                q *= 4 * (cosines[j] - w) * (cosines[j] - w);
                p *= 4 * (cosines[j + 1] - w) * (cosines[j + 1] - w);
            }
            // With an odd order the last coefficient goes into q, which is then divided by 4.
            if ((order & 1) != 0) {
                q *= 4 * (cosines[order - 1] - w) * (cosines[order - 1] - w);
                p *= 1 - w * w;
                q /= 4;
            } else {
                p *= (1 - w) / 2;
                q *= (1 + w) / 2;
            }
            float value = (float) Math.exp(0.11512925 * (amp / Math.sqrt(p + q) - ampOffset));
            int condition = map[i];
            // Consecutive bins with the same map value share one factor; for map {3,3,5}, out[0]
            // and out[1] get one value, then out[2] gets another.
            do {
                out[i++] *= value;
            } while (i < n && map[i] == condition);
        }
    }
}
