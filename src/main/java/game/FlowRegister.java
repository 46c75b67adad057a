/*
 * Queues flow values first-in, first-out, boxing each as Byte, Short or Integer according to which
 * constructor overload was used.
 */
package game;

import java.util.Vector;

public class FlowRegister {
	
	
	/**
	 * 0, 1 or 2 for byte, short or int, chosen by the constructor overload; the argument's value
	 * is ignored.
	 */
	private byte dataType = 0;

	private Vector flowRegVct;

	public FlowRegister(byte flow_type) {
		dataType = 0;
		this.flowRegVct = new Vector();		
	}

	public FlowRegister(short flow_type) {
		dataType = 1;
		this.flowRegVct = new Vector();		
	}

	public FlowRegister(int flow_type) {
		dataType = 2;
		this.flowRegVct = new Vector();		
	}

	public int getRegSize() {
		return flowRegVct.size();
	}

	public void subFlow(int flow) {
		switch (dataType) {
		case 0:
			// Narrowing keeps the low bits, so 300 is stored as 44.
			flowRegVct.addElement(new Byte((byte) flow));
			break;
		case 1:
			flowRegVct.addElement(new Short((short) flow));
			break;
		case 2:
			flowRegVct.addElement(new Integer(flow));
			break;
		}
	}

	/**
	 * The argument only picks the overload, which must match the stored width or the cast fails.
	 */
	public byte exitSub(byte flow) {
		byte temp = 0;
		temp = ((Byte)flowRegVct.firstElement()).byteValue();
		flowRegVct.removeElementAt(0);
		
		return temp;
	}

	public short exitSub(short flow) {
		short temp = 0;
		temp = ((Short)flowRegVct.firstElement()).shortValue();
		flowRegVct.removeElementAt(0);
		
		return temp;
	}

	public int exitSub(int flow) {
		int temp = 0;
		temp = ((Integer)flowRegVct.firstElement()).intValue();
		flowRegVct.removeElementAt(0);
		
		return temp;
	}

}
