package K1;

/** Stand-in for a track entry of the media player engine's Matroska extractor (see {@link f_2}). */
public class e {
    public boolean a, i, z, W, X, Y;
    public final Object a0 = new Object();
    public String b, c, Z;
    public int d, e, f, g, h, n, o, p, q, r, s, t, y, A, B, C, D, E, Q, R, S;
    public float u, v, w, F, G, H, I, J, K, L, M, N, O;
    public long T, U;
    public byte[] j, l, x, P;
    public s1.F_2 k;
}
