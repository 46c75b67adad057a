/*
 * Holds a role state as a short code plus a holding time.
 */
package role;

public class State {
	public short stateCode = 0;
	public short holding_Time = 0;

	public State() {
	}

	public State(int code) {
		stateCode = (short) code;
	}
}
