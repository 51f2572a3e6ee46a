/*
 * Two direction constants, each printing as its own name through toString.
 */
package elnofen.client;

public enum Direction {
	Down("Down"),
	Up("Up");
	private final String direction;
	private Direction(String direction) {
		this.direction = direction;
	}
	@Override
	public String toString() {
		return direction;
	}
}
