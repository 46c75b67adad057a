/*
 * Translates raw device key codes into one common set of codes or GameCanvas key-state bits. Each
 * row of keyArray holds, for one handset layout, the raw codes of left soft, right soft, up, down,
 * left, right and fire; setDevice picks the row, setDeviceAuto fills the AUTO row's direction
 * codes from the running canvas, and keyCodeTrans or keyCode2KeyState scan that row.
 */
package com.fenvinix.pLib.common_util;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

public class KeyMap{
	/**
	 * Row indexes into keyArray, counted up from AUTO = 0.
	 */
	public byte AUTO   =0;
	public byte NORMAL   =(byte)(AUTO+1);
	public byte MOTO1   =(byte)(NORMAL+1);
	public byte MOTO2   =(byte)(MOTO1+1);
	public byte WinII1  =(byte)(MOTO2+1);
	
	private byte device=AUTO;

	public byte LeftSoftKey;
	public byte RightSoftKey;

	public byte Up   ;
	public byte Down ;
	public byte Left ;
	public byte Right;
	public byte Fire ;
	
	// Rows: AUTO, NORMAL, MOTO1, MOTO2, WinII1
	private byte[][] keyArray={
			{-6, -7, -1,-2,-3,-4,-5},				
			{-6, -7, -1, -2, -3, -4, -5},
			{-21, -22,      -1, -6, -2,  -5, -20},
			{-21, -22,      -1, -2, -3,  -4, -5},				
			{-7, -6, -1, -2, -3, -4, -5},

	};
	public KeyMap(){
	// Default button layout
		LeftSoftKey  = -6;
	    RightSoftKey = -7;
	
	    Up    = -1;
	    Down  = -2;
	    Left  = -3;
	    Right = -4;
	    Fire  = -5;
	}

	public void initial(){
	}

	/**
	 * Negative values are clamped to the AUTO row.
	 */
	public void setDevice(byte data){
		if (data<0)
			data=0;
		device=data;
	}
	/**
	 * Only the four direction columns and fire are queried; the AUTO soft keys stay at -6 and -7.
	 * Codes are narrowed to byte.
	 */
	public void setDeviceAuto(GameCanvas gCanvas){
		keyArray[AUTO][2]=(byte)gCanvas.getKeyCode(Canvas.UP);
		keyArray[AUTO][3]=(byte)gCanvas.getKeyCode(Canvas.DOWN);
		keyArray[AUTO][4]=(byte)gCanvas.getKeyCode(Canvas.LEFT);
		keyArray[AUTO][5]=(byte)gCanvas.getKeyCode(Canvas.RIGHT);
		keyArray[AUTO][6]=(byte)gCanvas.getKeyCode(Canvas.FIRE);
	}


	public int keyStateTrans(int keyState){
		
		return 0;
	}

	/**
	 * Columns are checked in order and the first match wins; on the MOTO1 row, -5 sits in the
	 * right column and returns Right. Unmatched codes return 0.
	 */
	public int keyCodeTrans(int pressKeyCode){
		
		if(pressKeyCode == this.keyArray[device][0])
			return LeftSoftKey;
		else if(pressKeyCode == this.keyArray[device][1])
			return RightSoftKey;
		else if(pressKeyCode == this.keyArray[device][2])
			return Up;
		else if(pressKeyCode == this.keyArray[device][3])
			return Down;
		else if(pressKeyCode == this.keyArray[device][4])
			return Left;
		else if(pressKeyCode == this.keyArray[device][5])
			return Right;
		else if(pressKeyCode == this.keyArray[device][6])
			return Fire;

		return 0;
	}

	/**
	 * Soft keys and unmatched codes give 0, as GameCanvas has no state bit for them.
	 */
	public int keyCode2KeyState(int pressKeyCode){

		if(pressKeyCode == this.keyArray[device][0])
			return 0;
		else if(pressKeyCode == this.keyArray[device][1])
			return 0;
		else if(pressKeyCode == this.keyArray[device][2])
			return GameCanvas.UP_PRESSED;
		else if(pressKeyCode == this.keyArray[device][3])
			return GameCanvas.DOWN_PRESSED ;
		else if(pressKeyCode == this.keyArray[device][4])
			return GameCanvas.LEFT_PRESSED ;
		else if(pressKeyCode == this.keyArray[device][5])
			return GameCanvas.RIGHT_PRESSED;
		else if(pressKeyCode == this.keyArray[device][6])
			return GameCanvas.FIRE_PRESSED ;
		
		return 0;
	}
}
