/*
 * Holds the settings and progress that the scenes share, and saves or restores stage and level
 * through the RMS helper. saveRMS writes version, stage and level in that order. readRMS registers
 * the same three fields in the same order before loading, then discards the record if its version
 * differs from GParam.RMS_Version.
 */
package game;

import com.fenvinix.pLib.common_util.RMS;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import role.RoleObj;

public class GGameData {
	
	// 目前顯示之畫面
	//=======================================
	public Display display;
	public Graphics g;
	
	// 記錄存取
	private RMS rms;
	// 音量
	public short volume = 40; 
	public boolean musicEnable = true;
	public boolean soundEnable = false;
	
	//=======================================
	// 平移像素
	public boolean X_208 = false;
	public boolean Y_208 = false;
	public boolean Y_308 = false;
	// 實際螢幕大小
	public short realCanvasWidth = 0;
	public short realCanvasHeight = 0;
	// 實際平移像素
	public short X_Shift = 0;
	public short Y_Shift = 0;
	public RoleObj mainRole;
	
	public short game_Stage = 0; // 遊戲關卡
	
	public byte r_Level = 1;
	
	public boolean continueFlag = false;
	
	// 版本號
	public short RMS_Version = 0;
	
	// 是否有記錄
	public boolean RMS_Exist = false;

	public GGameData(){
		rms = new RMS();
	}

	/**
	 * 初始化
	 */
	public void dataInitial() {
		// r_Level and the flags are left unchanged.
		volume = 40; 
		game_Stage = 0;
	}

	/**
	 * 儲存遊戲設定檔
	 */
	public void saveRMS(){
		rms.resetRmsVector();
		rms.add2WriteRmsVector(GParam.RMS_Version);
		rms.add2WriteRmsVector(game_Stage);
		if(mainRole!=null){
			// Saves the live role's level when a role exists, and the stored r_Level otherwise.
			rms.add2WriteRmsVector(mainRole.r_Level);
		}else{
			rms.add2WriteRmsVector(r_Level);
		}
		rms.store2RMS(GParam.RmsName, 1);
	}
	
	/**
	 * 讀取遊戲設定檔
	 */
	public void readRMS(){
		RMS_Exist = rms.findRS(GParam.RmsName);
		if(RMS_Exist){
			// After a load, mainRole is null, so a save made before a new role is set writes
			// r_Level.
			mainRole = null;
			rms.resetRmsVector();
			rms.add2WriteRmsVector(GParam.RMS_Version);
			rms.add2WriteRmsVector(game_Stage);
			rms.add2WriteRmsVector(r_Level);
			rms.loadFromRMS(GParam.RmsName, 1);
			
			// 版本不符則刪除記錄
			if(rms.getReadRmsVct(RMS_Version, 0) != GParam.RMS_Version){
				rms.deleteRS(GParam.RmsName);
				RMS_Exist = false;
			}else{
				game_Stage = rms.getReadRmsVct(game_Stage, 1);
				r_Level = rms.getReadRmsVct(r_Level, 2);
			}
		}
	}
	
	/**
	 * 設定音樂大小聲
	 */
	public boolean setVolume(int vol){

		// Out-of-range input is clamped, e.g. 150 sets 100 with music on and -5 sets 0 with music
		// off; exactly 0 also turns music off.
		if(vol < 0){
			volume = 0;
			musicEnable = false;
			
			return true;
		}else if(vol > 100){
			volume = 100;
			musicEnable = true;
			
			return true;
		}else if(vol <= 100 && vol >= 0){
			volume = (short) vol;
			if(vol == 0) musicEnable = false;
			else musicEnable = true;
			
			return true;
		}else{
			System.out.println("");
			return false;
		}
	}
}
