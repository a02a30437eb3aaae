/*
 * Non-solid level entity that refers to a Component2 through a handle resolved from the game on
 * each use. It resets that component on every update.
 */
package unnamed;

public class ProxyEntity extends LevelBase {

	private ComponentHandle weapon;

	/**
	 * This constructor leaves weapon null, so load must run before getComponent or update.
	 */
	public ProxyEntity(GameInstance game) {
		super(game);
	}

	public ProxyEntity(GameInstance game, Component2 c) {
		this(game);
		this.weapon = game.lookupComponent(c);
	}

	@Override
	public boolean isSolid() {
		return false;
	}

	/** The component it fires. */
	public Component2 getComponent() {
		return (Component2) weapon.resolve(getGame());
	}

	@Override
	public void update() {
		((Component2) weapon.resolve(getGame())).reset();
	}

	/**
	 * Must read in the same form that save writes through setComponent.
	 */
	public void load(DataInput in) {
		weapon = getGame().lookupEntityComponent(in, Component2.class);
	}

	public void save(DataOutput out) {
		getGame().setComponent(out, weapon);
	}

}
