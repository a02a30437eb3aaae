package unnamed;

/**
 * The inverse modified discrete cosine transform of one block size n: n / 2 spectral
 * coefficients to n samples, y[i] = sum over k of X[k] cos(2 pi / n (i + 1/2 + n/4)(k + 1/2)).
 * It runs as a type IV cosine transform of n / 2 points through a complex FFT of n / 4 points.
 */
class Mdct {
    private final int n;
    private final double[] re;
    private final double[] im;
    /** Angles -pi (t + 1/4) / (n/2) before the FFT, -pi t / (n/2) after it, -2 pi t / (n/4) within it. */
    private final double[][] before;
    private final double[][] after;
    private final double[][] roots;

    Mdct(int n) {
        this.n = n;
        int quarter = n / 4;
        re = new double[quarter];
        im = new double[quarter];
        before = table(quarter, 0.25, n / 2);
        after = table(quarter, 0, n / 2);
        roots = table(quarter / 2, 0, quarter / 2);
    }

    private static double[][] table(int count, double shift, int m) {
        double[][] table = new double[2][count];
        for (int t = 0; t < count; t++) {
            table[0][t] = Math.cos(-Math.PI * (t + shift) / m);
            table[1][t] = Math.sin(-Math.PI * (t + shift) / m);
        }
        return table;
    }

    /** in holds the coefficients; out (which may be in) receives the samples. */
    void transform(float[] in, float[] out) {
        int m = n / 2;
        int quarter = n / 4;
        // Pairs of coefficients as complex values.
        for (int t = 0; t < quarter; t++) {
            double a = in[2 * t];
            double b = in[m - 1 - 2 * t];
            re[t] = a * before[0][t] - b * before[1][t];
            im[t] = a * before[1][t] + b * before[0][t];
        }
        fft(quarter);
        // The type IV transform u: even values in the real parts, odd ones (from the top) in the
        // imaginary parts.
        float[] u = new float[m];
        for (int s = 0; s < quarter; s++) {
            u[2 * s] = (float) (re[s] * after[0][s] - im[s] * after[1][s]);
            u[m - 1 - 2 * s] = (float) -(re[s] * after[1][s] + im[s] * after[0][s]);
        }
        // y[i] = u(i + m/2), with u extended evenly about -1/2 and oddly about m - 1/2.
        int half = m / 2;
        for (int i = 0; i < half; i++) {
            out[i] = u[i + half];
        }
        for (int i = half; i < 3 * half; i++) {
            out[i] = -u[3 * half - 1 - i];
        }
        for (int i = 3 * half; i < n; i++) {
            out[i] = -u[i - 3 * half];
        }
    }

    /** In-place radix-2 FFT, sum over t of z[t] exp(-2 pi i t s / size). */
    private void fft(int size) {
        for (int i = 1, j = 0; i < size; i++) {
            int bit = size >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j |= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        for (int length = 2; length <= size; length <<= 1) {
            int step = size / length;
            for (int i = 0; i < size; i += length) {
                for (int k = 0; k < length / 2; k++) {
                    double c = roots[0][k * step];
                    double s = roots[1][k * step];
                    int a = i + k;
                    int b = a + length / 2;
                    double tr = re[b] * c - im[b] * s;
                    double ti = re[b] * s + im[b] * c;
                    re[b] = re[a] - tr;
                    im[b] = im[a] - ti;
                    re[a] += tr;
                    im[a] += ti;
                }
            }
        }
    }
}
