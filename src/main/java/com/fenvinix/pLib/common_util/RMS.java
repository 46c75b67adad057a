/*
 * Saves an ordered list of typed values as one record in a MIDP RecordStore and reads it back.
 * Callers queue each value with add2WriteRmsVector, which appends the value to writeRmsData and
 * its type tag to rmsDataType in step; store2RMS encodes them with a DataOutputStream in tag
 * order. loadFromRMS decodes a record using the tags then present in rmsDataType, so the same
 * sequence of types must be queued before loading, and the typed getReadRmsVct overloads then read
 * the decoded values by position.
 */
package com.fenvinix.pLib.common_util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class RMS {

    /**
     * Type tags kept in rmsDataType; each selects the DataInput or DataOutput call used for one
     * value.
     */
    public static final byte BOOLEAN = 0;
    public static final byte BYTE = 1;
    public static final byte CHAR = 2;
    public static final byte CHARS = 3;
    public static final byte UTF = 4;
    public static final byte SHORT = 5;
    public static final byte INT = 6;
    public static final byte LONG = 7;
    public static final byte FLOAT = 8;
    public static final byte DOUBLE = 9;
    
    /**
     * writeRmsData and rmsDataType are parallel, index i of each describing the same value;
     * readRmsData holds the values decoded by the last load.
     */
    private Vector writeRmsData = new Vector();
    private Vector readRmsData = new Vector();
    private Vector rmsDataType = new Vector();    
    
    public RMS(){
    	
    }
    
    /**
     * Clears the queued values and their tags but leaves readRmsData from the last load untouched.
     */
    public void resetRmsVector(){
    	writeRmsData.removeAllElements();
    	rmsDataType.removeAllElements();
    }
    
    public Vector getDataTypeVct() {
        return rmsDataType;
    }
    
    /**
     * Boxes a value into any vector without recording a tag; loadFromRMS uses these to fill
     * readRmsData.
     */
    public void add2RmsVector(Vector vct, boolean data) {
    	vct.addElement(new Boolean(data));
    }
    public void add2RmsVector(Vector vct, byte data) {
    	vct.addElement(new Byte(data));
    }
    public void add2RmsVector(Vector vct, char data) {
    	vct.addElement(new Character(data));
    }
    public void add2RmsVector(Vector vct, char data[]) {
    	vct.addElement(data);
    }
    public void add2RmsVector(Vector vct, String data) {
    	vct.addElement(data);
    }
    public void add2RmsVector(Vector vct, short data) {
    	vct.addElement(new Short(data));
    }
    public void add2RmsVector(Vector vct, int data) {
    	vct.addElement(new Integer(data));
    }
    public void add2RmsVector(Vector vct, float data) {
    	vct.addElement(new Float(data));
    }
    public void add2RmsVector(Vector vct, long data) {
    	vct.addElement(new Long(data));
    }
    public void add2RmsVector(Vector vct, double data) {
    	vct.addElement(new Double(data));
    }
    
    
    // add to write RMS Vector
    public void add2WriteRmsVector(boolean data) {
        // Each overload appends the boxed value and its matching tag, keeping both vectors the
        // same length as store2RMS requires.
        writeRmsData.addElement(new Boolean(data));
        rmsDataType.addElement(new Byte(BOOLEAN));
    }

    public void add2WriteRmsVector(byte data) {
        writeRmsData.addElement(new Byte(data));
        rmsDataType.addElement(new Byte(BYTE));
    }

    public void add2WriteRmsVector(char data) {
        writeRmsData.addElement(new Character(data));
        rmsDataType.addElement(new Byte(CHAR));
    }

    /**
     * A char array is written as a UTF string, so it comes back as a String.
     */
    public void add2WriteRmsVector(char data[]) {
        writeRmsData.addElement(data);
        rmsDataType.addElement(new Byte(CHARS));
    }

    public void add2WriteRmsVector(String data) {
        writeRmsData.addElement(data);
        rmsDataType.addElement(new Byte(UTF));
    }

    public void add2WriteRmsVector(short data) {
        writeRmsData.addElement(new Short(data));
        rmsDataType.addElement(new Byte(SHORT));
    }

    public void add2WriteRmsVector(int data) {
        writeRmsData.addElement(new Integer(data));
        rmsDataType.addElement(new Byte(INT));
    }

    public void add2WriteRmsVector(long data) {
        writeRmsData.addElement(new Long(data));
        rmsDataType.addElement(new Byte(LONG));
    }

    public void add2WriteRmsVector(float data) {
        writeRmsData.addElement(new Float(data));
        rmsDataType.addElement(new Byte(FLOAT));
    }

    public void add2WriteRmsVector(double data) {
        writeRmsData.addElement(new Double(data));
        rmsDataType.addElement(new Byte(DOUBLE));
    }
    
    
    
    // read RMS Vector
    public Vector getReadRmsVct(){
    	// Raw decoded values, in the order their tags were queued.
    	return readRmsData;
    }
    
    /**
     * The first argument only selects the overload and is not read; the index must point at a
     * value decoded with the same type, or the cast throws ClassCastException.
     */
    public boolean getReadRmsVct(boolean data,int index){
    	return ((Boolean)readRmsData.elementAt(index)).booleanValue();
    }

    public byte getReadRmsVct(byte data,int index){
    	return ((Byte)readRmsData.elementAt(index)).byteValue();
    }

    public char getReadRmsVct(char data,int index){
    	return ((Character)readRmsData.elementAt(index)).charValue();
    }

    /**
     * CHARS values were decoded with readUTF, so this returns a String rather than a char array.
     */
    public String getReadRmsVct(char data[],int index){
    	return (String)readRmsData.elementAt(index);
    }

    public String getReadRmsVct(String data,int index){
    	return (String)readRmsData.elementAt(index);
    }

    public short getReadRmsVct(short data,int index){
    	return ((Short)readRmsData.elementAt(index)).shortValue();
    }

    public int getReadRmsVct(int data,int index){
    	return ((Integer)readRmsData.elementAt(index)).intValue();
    }

    public long getReadRmsVct(long data,int index){
    	return ((Long)readRmsData.elementAt(index)).longValue();
    }

    public float getReadRmsVct(float data,int index){
    	return ((Float)readRmsData.elementAt(index)).floatValue();
    }

    public double getReadRmsVct(double data,int index){
    	return ((Double)readRmsData.elementAt(index)).doubleValue();
    }

    
    /**
     * Refuses to load when no tags are queued, since the tags alone define the record layout.
     */
    public boolean loadFromRMS(String RmsName, int recordNo) {
    	if (rmsDataType == null) {
    		System.out.println("Loading RMS Failed !!");
    		return false;
		}
		else if (rmsDataType.size() == 0) {
			System.out.println("Loading RMS Failed !!");
			return false;
		}

    	RecordStore rs = null;
    	try {
	    	byte[] data;
	    	ByteArrayInputStream bis;
	    	DataInputStream dis;

	    	// Cleared before opening, so a failed load leaves readRmsData empty or partly filled.
	    	readRmsData.removeAllElements();

	    	rs = openRSAnyway(RmsName);
	    	// getRecord returns null for a record with no data; a null store from openRSAnyway
	    	// throws here and ends in the catch block, returning false.
	    	data = rs.getRecord(recordNo);
	    	if(data == null) {
	    		rs.closeRecordStore();
	    		return false;
	    	}

	    	bis = new ByteArrayInputStream(data);
	    	dis = new DataInputStream(bis);
	    	// Decodes one value per tag in queue order; the bytes carry no tags of their own, so
	    	// types that differ from the stored ones read the bytes as other values or run out of
	    	// data.
	    	for(int i = 0; i<rmsDataType.size(); i++) {
	    		switch(((Byte)rmsDataType.elementAt(i)).byteValue()) {
		            case BOOLEAN:
		            	add2RmsVector(readRmsData, dis.readBoolean());
		                break;
		            case BYTE:
		            	add2RmsVector(readRmsData, dis.readByte());
		                break;
		            case CHAR:
		            	add2RmsVector(readRmsData, dis.readChar());
		                break;
		            case CHARS:
		            	add2RmsVector(readRmsData, dis.readUTF());
		                break;
		            case UTF:
		            	add2RmsVector(readRmsData, dis.readUTF());
		                break;
		            case SHORT:
		            	add2RmsVector(readRmsData, dis.readShort());
		                break;
		            case INT:
		            	add2RmsVector(readRmsData, dis.readInt());
		                break;
		            case LONG:
		            	add2RmsVector(readRmsData, dis.readLong());
		                break;
		            case FLOAT:
		            	add2RmsVector(readRmsData, dis.readFloat());
		                break;
		            case DOUBLE:
		            	add2RmsVector(readRmsData, dis.readDouble());
		                break;
		        }
	    	}

	        data = null;
	        dis.close();
	        bis.close();
	        rs.closeRecordStore();
	        return true;
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Load RMS error ! ");
			// Closes the store on any failure; errors from closing are ignored.
			try { if (rs != null) rs.closeRecordStore(); } catch (Exception ce) { }
			return false;
		}
    }
    
    
    /**
     * Requires both queues non-empty and of equal length, then writes every value in tag order
     * into one record.
     */
    public boolean store2RMS(String RmsName, int recordNo) {
    	if(rmsDataType == null) {
    		System.out.println("Loading RMS Failed !!");
    		return false;
		}
		else if (rmsDataType.size() == 0) {
			System.out.println("Loading RMS Failed !!");
			return false;
		}
		if(writeRmsData == null) {
    		System.out.println("Loading RMS Failed !!");
    		return false;
		}
		else if (writeRmsData.size() == 0) {
			System.out.println("Loading RMS Failed !!");
			return false;
		}
            else if (writeRmsData.size() != rmsDataType.size()) {
            System.out.println("Loading RMS Failed !!");
            return false;
		}

    	RecordStore rs = null;
    	try{
    		ByteArrayOutputStream bos;
            DataOutputStream dos;
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);

            rs = openRSAnyway(RmsName);
            for(int i = 0; i< rmsDataType.size(); i++){
            	// Each case casts the value at i to the wrapper class its tag names, relying on
            	// the paired add2WriteRmsVector calls.
            	switch(((Byte)rmsDataType.elementAt(i)).byteValue()) {
		            case BOOLEAN:
		                dos.writeBoolean(((Boolean)writeRmsData.elementAt(i)).booleanValue());
		                break;
		            case BYTE:
		                dos.writeByte(((Byte)writeRmsData.elementAt(i)).byteValue());
		                break;
		            case CHAR:
		                dos.writeChar(((Character)writeRmsData.elementAt(i)).charValue());
		                break;
		            case CHARS:
		            	dos.writeUTF(new String((char[])writeRmsData.elementAt(i)));
		            	break;
		            case UTF:
		                dos.writeUTF((String)writeRmsData.elementAt(i));
		                break;
		            case SHORT:
		                dos.writeShort(((Short)writeRmsData.elementAt(i)).shortValue());
		                break;
		            case INT:
		                dos.writeInt(((Integer)writeRmsData.elementAt(i)).intValue());
		                break;
		            case LONG:
		                dos.writeLong(((Long)writeRmsData.elementAt(i)).longValue());
		                break;
		            case FLOAT:
		                dos.writeFloat(((Float)writeRmsData.elementAt(i)).floatValue());
		                break;
		            case DOUBLE:
		                dos.writeDouble(((Double)writeRmsData.elementAt(i)).doubleValue());
		                break;
        		}
    		}		

    		byte[] infoTemp;
	    	infoTemp = bos.toByteArray();
	    	// An empty store gets a new record whose ID the store assigns, ignoring recordNo;
	    	// otherwise recordNo is overwritten and must already exist. In a fresh store the first
	    	// record gets ID 1, so later saves with recordNo 1 replace it.
	    	if(rs.getNumRecords() <= 0){
	    		rs.addRecord(infoTemp, 0, infoTemp.length);
	    	}
	    	else {
	    		rs.setRecord(recordNo, infoTemp, 0, infoTemp.length);    	
	    	}
	    	
	    	infoTemp = null;
	    	dos.close();
	        bos.close();
	        rs.closeRecordStore();
	        return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			System.err.println("Store error ! ");
			try { if (rs != null) rs.closeRecordStore(); } catch (Exception ce) { }
	        return false;
		}
    }
    
      
    public boolean deleteRS(String RmsName){
     	// Names longer than 32 characters, the MIDP record store name limit, are rejected without
     	// calling the platform; any exception from deleteRecordStore, such as for a store that
     	// does not exist, returns false.
     	if (RmsName.length() > 32) {
       		return false;
       	}
    	try{
     		RecordStore.deleteRecordStore(RmsName);
     	}
     	catch (Exception e){
     		System.err.println("-------delete Record Store error");    
     		return false;
     	}    	
    	
    	return true;
    }
    
    /**
     * Opens the named store, creating it if missing; returns null for an over-long name or when
     * opening throws, so callers must handle null.
     */
    public RecordStore  openRSAnyway(String RmsName){
    	RecordStore rs = null;
    	if (RmsName.length() > 32) {
    		return null;
    	}
    	
    	try{
    		rs = RecordStore.openRecordStore(RmsName, true);
    	}
    	catch (Exception e){
    		System.err.println("Open RMS error !");    
    	}    	
    	
    	return rs;
    }
    
    /**
     * Searches the suite's store names for an exact match; listRecordStores returns null when the
     * suite owns no stores, and the resulting exception is caught, giving false.
     */
    public boolean  findRS(String RmsName){  
    	String[] RMS_Names;
    	try{
    		RMS_Names = RecordStore.listRecordStores();	
    		if (RmsName == null){
        		return false;
        	}
    		for (int i = 0; i < RMS_Names.length; i++){
    			if (RMS_Names[i].equals(RmsName)){
    				return true;
    			}
    		}
    	}
    	catch (Exception e) { 
    		return false;
    	}  
    	
    	return false;    	
    }
}
