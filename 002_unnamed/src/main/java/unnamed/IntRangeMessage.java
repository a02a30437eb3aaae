/*
 * Level message carrying two integers, from and to, which apply() hands to the block grid's
 * setPosition. It travels as two 10-bit fields, and both values default to -1 when it is built
 * without them.
 */
package unnamed;

public class IntRangeMessage extends LevelBase {
	private int from = -1;
	private int to = -1;

	public IntRangeMessage(GameInstance game) {
		super(game);
	}

	public IntRangeMessage(GameInstance game, int from, int to) {
		this(game);
		this.from = from;
		this.to = to;
	}

	@Override
	public void apply() {
		getContext().getBlocks().getGrid().setPosition(from, to);
	}

	/**
	 * Reads the fields in the same order and widths that write produces them; the two methods must
	 * change together.
	 */
	public void read(DataInput in) {
		from = in.readBits(10);
		to = in.readBits(10);
	}

	public void write(DataOutput out) {
		out.writeBits(10, from);
		out.writeBits(10, to);
	}

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(super.toString()))
				.append(" ").append(from).append(" -> ").append(to)
				.toString();
	}
}
