// Stand-in for the native duath.speex binding (not served by any registry): the state of one
// decoder, here a JSpeex decoder.
package duath.speex;

public class a {

	final org.xiph.speex.Decoder decoder;

	final float[] frame;

	a(org.xiph.speex.Decoder decoder) {
		this.decoder = decoder;
		this.frame = new float[decoder.getFrameSize()];
	}
}
