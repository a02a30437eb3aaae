/*
 * Uses a contestant's suicide count as the stat value and formats it as a whole number followed by
 * " suicides", so 3 becomes "3 suicides".
 */
package unnamed;

/**
 * Suicide count stat.
 */
class KamikazeStat extends Contestant {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String formatValue(ScoreFactors stats) {
		return new StringBuilder(String.valueOf(Integer.toString((int)getValue(stats)))).append(" suicides").toString();
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return "Kamikaze";
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public float getValue(ScoreFactors stats) {
		// The cast assumes suicides holds an Integer.
		return ((Integer)stats.suicides.get()).floatValue();
	}
}
