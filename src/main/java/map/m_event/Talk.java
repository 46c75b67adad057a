/*
 * Plays one dialogue box over a captured game screen: a portrait slides in from the left or right
 * edge, an optional bust sprite flickers through a short animation, the text is typed one
 * character per paint call with word wrapping, and the portrait slides back out before the event
 * sets stopping. The constructor reads the event's settings from a stream, and run must then
 * supply the screen image, font, game data, role manager and name-title sprite before gameProc or
 * gamePaint is used. gameProc drives motion through the gameflow states, gamePaint does the typing
 * and drawing, and keyProc turns pages and starts the exit.
 */
package map.m_event;

import game.GGameData;
import game.GParam;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import map.MapManager;

import role.RoleManager;

/*
 * 对白类
 */
public class Talk extends MapEvent{
	//角色的大头图指针
	private RoleManager rm;
	//游戏数据的指针
	private GGameData gD;
	//游戏画面的指针
	private Image gameScreen;
	//对白方式:0：左上出现，1：右上出现
	public byte type=0;
	//名字头的动画图
	public Sprite nameTitleSpr;
	//对方的大头像图片名
	public String bigHeadFile;
	//对方的大头像图片
	public Sprite bigHeadSpr;
	//与主角对白的人物的立体大图的图片名
	public String bustFile;
	//与主角对白的人物的立体大图帧
	public byte bustIndex=0;
	//人物立体大图的动画帧循环
	// -1表示不显示
	public byte[] bustAnimeArray=new byte[]{0,0,1,1,2,2,-1,-1};
	
	
	//与主角对白的人物的立体大图
	public Sprite bustSpr;
	//立体大图绘制位置
	public short[] bustSpr_POS=new short[2];
	//名字头的动画帧
	public byte nameTitleIndex=0;
	//讲话框的图
	public Sprite frameSpr;
	//下黑三角的三角图
	public Sprite arrowSpr;
	//下黑三角的动画循环
	public byte[] arrowAnimeArray=new byte[]{1,1,1,-1,-1,-1};
	//动画帧
	public byte arrowAnimeIndex=0;
	//对话内容指针
	public short contentIndex=0;
	//对话流程
	private byte gameflow=0;
	//流程
	//载入
	private final byte F_LOADING=1;
	//移入
	private final byte F_MOVE_IN=2;
	//移入2
	private final byte F_MOVE_IN2=3;
	//人物大图摇晃
	private final byte F_SHAKE=4;
	//打字
	private final byte F_TALK=5;
	//等待按键
	private final byte F_WAIT_KEY=6;
	//移出
	private final byte F_MOVE_OUT=7;
	/**
	 * Full dialogue text from the stream; contentIndex walks through it one character per typing
	 * frame.
	 */
	public StringBuffer content=new StringBuffer();
	/**
	 * Characters of the current page typed so far; keyProc empties it when the fire key turns the
	 * page.
	 */
	public StringBuffer output_Content=new StringBuffer();
	/**
	 * Copy of output_Content that is actually drawn; it stays null until the first character is
	 * typed, which makes gamePaint skip the word lookahead on that first frame.
	 */
	public String strTemp;
	//换行时判断空格的变量
	public boolean nextSpace;
	/**
	 * Scan position for looking ahead from a space to the end of the next word; it is reset near
	 * contentIndex after each typed character.
	 */
	public short spaceIndex=0;
	public String nextWord;
	/**
	 * Collects the next word during lookahead, including its trailing space when one is found; it
	 * and nextWord are emptied after each width check.
	 */
	public StringBuffer nextWordBuffer=new StringBuffer();
	//字体
	private Font thisFont;
	
	/**
	 * Reads all settings at once; run must still supply the sprites, font and game data before the
	 * event can be stepped or drawn.
	 */
	public Talk(DataInputStream dis)
	{
		dataRead(dis);
	}
	
	/**
	 * 读取数据
	 * @param dis
	 */
	public void dataRead(DataInputStream dis)
	{
		// Fields are read in a fixed order that must match the stream's layout: type byte,
		// portrait name, bust name, two shorts for the bust offset, the name-title frame, then the
		// text. On IOException the trace is printed and the fields read so far are kept.
		try {
			//type
			type=dis.readByte();
			//头像图片
			bigHeadFile=dis.readUTF();
			//立体小图
			bustFile=dis.readUTF();
			//立体小图绘制位置
			bustSpr_POS[0]=dis.readShort();
			// These two values are offsets from the portrait's position, not screen coordinates.
			bustSpr_POS[1]=dis.readShort();
			//动画帧
			nameTitleIndex=dis.readByte();
			//对话内容
			content .append(dis.readUTF());
			
			//下黑三角
			arrowSpr=new Sprite(Image.createImage("/images/arrow_2.png"));
			// Hidden until typing reaches a page break or the end of the text.
			arrowSpr.setVisible(false);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 键盘处理
	 * @param keyPress 按键
	 * @param keyCode 按键代号
	 */
	public void keyProc(int keyPress,int keyCode)
	{
		//如果没有方向键按下
		if((keyPress&GameCanvas.UP_PRESSED)==0&&(keyPress&GameCanvas.DOWN_PRESSED)==0&&(keyPress&GameCanvas.LEFT_PRESSED)==0&&(keyPress&GameCanvas.RIGHT_PRESSED)==0)
		{
			//如果开火键被按下
			if((keyPress&GameCanvas.FIRE_PRESSED)!=0)
			{
				//如果处于等待按键的流程
				if(gameflow==F_WAIT_KEY)
				{
					//若对话内容已全部显示，把流程调为移出
					if(contentIndex==content.length())
					{
						// The whole text has been shown, so this press starts the slide-out
						// instead of another page.
						gameflow=F_MOVE_OUT;
					}
					else{
						//把显示字符调为空串
						output_Content.delete(0, output_Content.length());
						//流程调整为打字流程
						gameflow=F_TALK;
						//调整箭头为不显示
						arrowSpr.setVisible(false);
					}

				}
			}
			//如果是右软键
			else if(keyCode==GParam.RightSoftKey)
			{
				
			}
			//其它按键
			else
			{
				
			}
		}
	}
	
	/**
	 * 逻辑处理 
	 */
	public void gameProc()
	{
		// Called once per tick; F_TALK needs nothing here because typing advances inside
		// gamePaint.
		switch (gameflow) {
		//如果游戏正在载入，把载入流程变为移入流程
		case F_LOADING:
			//根据文件名找到相应的头像
			bigHeadSpr=rm.findBigHeadSpr(bigHeadFile);
			// An empty or missing bust name leaves bustSpr null; the shake state is only entered
			// when a bust exists.
			if(bustFile!=null&&bustFile.length()>0)
			{
				bustSpr=rm.findBustSpr(bustFile);
			}
			//如果讲话方式为左上方
			if(type==0)
			{
				//把大头像的显示方向调整为水平
				bigHeadSpr.setTransform(Sprite.TRANS_NONE);
				//大头像的位置设定为游戏区域的下坐标,X坐标为头像的外
				bigHeadSpr.setPosition(gD.X_Shift-bigHeadSpr.getWidth(), gD.Y_Shift+GParam.Map_Y_POS[2]+80-bigHeadSpr.getHeight());
				//设置名字标题的动画帧
				nameTitleSpr.setFrame(nameTitleIndex);
				//调整好名字标题图的位置
				nameTitleSpr.setPosition(bigHeadSpr.getX()+7,bigHeadSpr.getY()+bigHeadSpr.getHeight()-nameTitleSpr.getHeight());
				//把立体大图的显示方向调整为水平
				if(bustSpr!=null)
				{
					// The bust stays hidden while the portrait slides and is shown only when the
					// portrait reaches its resting spot.
					bustSpr.setTransform(Sprite.TRANS_NONE);
					bustSpr.setVisible(false);
				}
								
			}
			//如果讲话方式为由右上方说话
			else{
				//把大头像的显示方向调整为镜像
				bigHeadSpr.setTransform(Sprite.TRANS_MIRROR);
				//大头像的位置设定为游戏区域的下坐标,X坐标为头像的外
				bigHeadSpr.setPosition(gD.X_Shift+GParam.GameCanvasWidth+bigHeadSpr.getWidth(), gD.Y_Shift+GParam.Map_Y_POS[2]+80-bigHeadSpr.getHeight());
				//设置名字标题的动画帧
				nameTitleSpr.setFrame(nameTitleIndex);
				//调整好名字标题图的位置
				nameTitleSpr.setPosition(bigHeadSpr.getX()+bigHeadSpr.getWidth()-nameTitleSpr.getWidth(),bigHeadSpr.getY()+bigHeadSpr.getHeight()-nameTitleSpr.getHeight());
				//把立体大图的显示方向调整为镜像
				if(bustSpr!=null)
				{
					// On the right side the portrait starts one full width beyond the right edge,
					// a width further out than the left side's start.
					bustSpr.setTransform(Sprite.TRANS_MIRROR);
					bustSpr.setVisible(false);
				}
			}
			//流程调整为移入流程
			gameflow=F_MOVE_IN;

			break;
		// Moves 30 pixels per tick and clamps at the resting x. Example on the left with X_Shift 0
		// and a 50-pixel portrait: -50, -20, then 10, which is at least 0, so it snaps to 0.
		case F_MOVE_IN:
			//如果讲话方式为由左上方说话
			if(type==0)
			{
				//头像的移入移动
				bigHeadSpr.setPosition(bigHeadSpr.getX()+30,bigHeadSpr.getY());
				//名字标题的移入速度和头像一致
				nameTitleSpr.setPosition(bigHeadSpr.getX()+7,nameTitleSpr.getY());
				//判断是否已经到达目标位置
				if(bigHeadSpr.getX()>=gD.X_Shift)
				{
					//调整到界限位置
					bigHeadSpr.setPosition(gD.X_Shift,bigHeadSpr.getY());
					// Re-anchored after the clamp so the name title stays 7 pixels in from the
					// portrait's left edge.
					nameTitleSpr.setPosition(bigHeadSpr.getX()+7,nameTitleSpr.getY());
					//如果有立体大图
					if(bustSpr!=null)
					{
						//调整立体大图的方向
						bustSpr.setTransform(Sprite.TRANS_NONE);
						//帧重置为0
						bustSpr.setFrame(0);
						//把立体大图放到头像的相应位置
						bustSpr.setPosition(bigHeadSpr.getX()+bustSpr_POS[0], bigHeadSpr.getY()+bustSpr_POS[1]);
						// Here bustSpr_POS[0] is measured from the portrait's left edge.
						bustSpr.setVisible(true);
						//重置对画帧索引
						bustIndex=0;
						//流程调整为摇晃流程
						gameflow=F_SHAKE;
					}else{
						//流程调整为打字流程
						gameflow=F_TALK;
					}
				}
			}
			//如果讲话方式为由右上方说话
			else{
				//头像的移入移动
				bigHeadSpr.setPosition(bigHeadSpr.getX()-30,bigHeadSpr.getY());
				//名字标题的移入速度和头像一致
				nameTitleSpr.setPosition(bigHeadSpr.getX()+bigHeadSpr.getWidth()-nameTitleSpr.getWidth(),nameTitleSpr.getY());
				//判断是否已经到达目标位置
				if(bigHeadSpr.getX()<=gD.X_Shift+GParam.GameCanvasWidth-bigHeadSpr.getWidth())
				{
					//调整到界限位置
					bigHeadSpr.setPosition(gD.X_Shift+GParam.GameCanvasWidth-bigHeadSpr.getWidth(),bigHeadSpr.getY());
					// The right-side resting x puts the portrait's right edge flush with the right
					// edge of the game area.
					nameTitleSpr.setPosition(bigHeadSpr.getX()+bigHeadSpr.getWidth()-nameTitleSpr.getWidth(),nameTitleSpr.getY());
					//如果有立体大图
					if(bustSpr!=null)
					{
						//调整立体大图的方向
						bustSpr.setTransform(Sprite.TRANS_MIRROR);
						//帧重置为0
						bustSpr.setFrame(0);
						//把立体大图放到头像的相应位置
						bustSpr.setPosition(bigHeadSpr.getX()+(bigHeadSpr.getWidth()-bustSpr_POS[0]-bustSpr.getWidth()), bigHeadSpr.getY()+bustSpr_POS[1]);
						// Mirrors the left placement: the bust's right edge sits bustSpr_POS[0]
						// pixels in from the portrait's right edge.
						bustSpr.setVisible(true);
						//重置对画帧索引
						bustIndex=0;
						//流程调整为摇晃流程
						gameflow=F_SHAKE;
					}else{
						//流程调整为打字流程
						gameflow=F_TALK;
					}
				}
			}
			break;
		// Moves the portrait 5 pixels per tick toward the resting x from the opposite direction to
		// F_MOVE_IN; the name title is not moved in this state.
		case F_MOVE_IN2:
			//如果讲话方式为由左上方说话
			if(type==0)
			{
				//头像的移入移动
				bigHeadSpr.setPosition(bigHeadSpr.getX()-5,bigHeadSpr.getY());
				//判断是否超过了界限位置
				if(bigHeadSpr.getX()<=gD.X_Shift)
				{
					//调整到界限位置
					bigHeadSpr.setPosition(gD.X_Shift,bigHeadSpr.getY());
					//如果有立体大图
					if(bustSpr!=null)
					{
						//调整立体大图的方向
						bustSpr.setTransform(Sprite.TRANS_NONE);
						//帧重置为0
						bustSpr.setFrame(0);
						//把立体大图放到头像的相应位置
						bustSpr.setPosition(bigHeadSpr.getX()+bustSpr_POS[0], bigHeadSpr.getY()+bustSpr_POS[1]);
						// bustIndex keeps its current value here rather than being reset.
						bustSpr.setVisible(true);
						//流程调整为摇晃流程
						gameflow=F_SHAKE;
					}else{
						//流程调整为打字流程
						gameflow=F_TALK;
					}
				}
			}
			//如果讲话方式为由右上方说话
			else{
				//头像的移入移动
				bigHeadSpr.setPosition(bigHeadSpr.getX()+5,bigHeadSpr.getY());
				//判断是否已经到达目标位置
				if(bigHeadSpr.getX()>=gD.X_Shift+GParam.GameCanvasWidth-bigHeadSpr.getWidth())
				{
					//调整到界限位置
					bigHeadSpr.setPosition(gD.X_Shift+GParam.GameCanvasWidth-bigHeadSpr.getWidth(),bigHeadSpr.getY());
					//如果有立体大图
					if(bustSpr!=null)
					{
						//调整立体大图的方向
						bustSpr.setTransform(Sprite.TRANS_MIRROR);
						//帧重置为0
						bustSpr.setFrame(0);
						//把立体大图放到头像的相应位置
						bustSpr.setPosition(bigHeadSpr.getX()+bustSpr_POS[0]-bigHeadSpr.getWidth(), bigHeadSpr.getY()+bustSpr_POS[1]);
						bustSpr.setVisible(true);
						//流程调整为摇晃流程
						gameflow=F_SHAKE;
					}else{
						//流程调整为打字流程
						gameflow=F_TALK;
					}
				}
			}
			break;
		// One array entry per tick: with the 8-entry array the bust shows frames 0,0,1,1,2,2, is
		// hidden for two ticks, and on the ninth tick typing begins.
		case F_SHAKE:
			//如果立体大图的动画帧还没有到头
			if(bustIndex<bustAnimeArray.length)
			{
				//如果这一帧不为-1
				if(bustAnimeArray[bustIndex]!=-1)
				{
					//显示立体图
					bustSpr.setVisible(true);
					//调整到相应帧
					bustSpr.setFrame(bustAnimeArray[bustIndex]);
				}
				else
				{
					//如果这一帧为-1，则不显示立体图
					bustSpr.setVisible(false);
				}
				//帧数加1
				bustIndex++;
			}
			//如果动画帧走完，则流程调整为打字流程
			else{
				// Either orientation continues to typing, and the bust stays hidden afterwards.
				if(type==0)
				{
					gameflow=F_TALK;
				}
				else{
					gameflow=F_TALK;
				}
				//让立体小图不显示
				bustSpr.setVisible(false);
			}
			break;
		case F_TALK:
			break;
		// The arrow bobs down 1 pixel for three ticks and back up for three, so its position
		// repeats every six ticks.
		case F_WAIT_KEY:
			//下黑三角的移动
			arrowSpr.setPosition(arrowSpr.getX(), arrowSpr.getY()+arrowAnimeArray[arrowAnimeIndex]);
			//索引值增加
			arrowAnimeIndex++;
			if(arrowAnimeIndex==arrowAnimeArray.length)
			{
				arrowAnimeIndex=0;
			}
			break;
		case F_MOVE_OUT:
			if(type==0)
			{
				//头像的移出移动
				bigHeadSpr.setPosition(bigHeadSpr.getX()-30,bigHeadSpr.getY());
				//名字标题的移出速度和头像一致
				nameTitleSpr.setPosition(bigHeadSpr.getX()+7,nameTitleSpr.getY());
				//判断是头像是否已经离开游戏区域
				if(bigHeadSpr.getX()<=gD.X_Shift-bigHeadSpr.getWidth())
				{
					//删除事件,把stopping调整为true
					stopping=true;
				}
			}
			//如果讲话方式为由右上方说话
			else{
				//头像的移出移动
				bigHeadSpr.setPosition(bigHeadSpr.getX()+30,bigHeadSpr.getY());
				//名字标题的移出速度和头像一致
				nameTitleSpr.setPosition(bigHeadSpr.getX()+bigHeadSpr.getWidth()-nameTitleSpr.getWidth(),nameTitleSpr.getY());
				//判断是头像是否已经离开游戏区域的右边
				if(bigHeadSpr.getX()>=gD.X_Shift+GParam.GameCanvasWidth+bigHeadSpr.getWidth())
				{
					//删除事件,把stopping调整为true
					stopping=true;
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 绘图
	 * @param g 图形对象
	 */
	public void gamePaint(Graphics g,int Map_ShiftX,int Map_ShiftY)
	{
		//更新剪切区域
		g.setClip(Map_ShiftX, Map_ShiftY, gameScreen.getWidth(), gameScreen.getHeight());
		//绘制游戏背景画面
		g.drawImage(gameScreen, Map_ShiftX, Map_ShiftY, Graphics.LEFT|Graphics.TOP);
		
		//如果游戏正处于打字流程
		if(gameflow==F_TALK)
		{
			//打印过程中包含空格，碰到空格时判断后面的单词能否放下
			try {
				// When the last typed character is a space, the next word is measured before any
				// more is typed, so a word that will not fit moves whole to the next page.
				if(strTemp!=null)
				{
					//当是空格时
					if(strTemp.substring(strTemp.length()-1).equals(" "))
					{
						// Steps past the space; the guard stops spaceIndex at the last character
						// so charAt never reads past the end.
						if(spaceIndex<content.length()-1)
						{
							spaceIndex++;
							}
						//向nextWordBuffer中装载字符
						nextWordBuffer.append(content.charAt(spaceIndex));
						nextWord=nextWordBuffer.toString();
						//向后走,直到遇到下一个空格
						while (!nextWord.substring(nextWord.length()-1).equals(" ")) {
							// Keeps collecting characters until one is a space; the guard again
							// holds spaceIndex on the last character.
							if(spaceIndex<content.length()-1)
							{
								spaceIndex++;
							}
							//向nextWordBuffer中装载字符
							nextWordBuffer.append(content.charAt(spaceIndex));
							nextWord=nextWordBuffer.toString();
							//如果到达段落末尾，结束循环
							if(spaceIndex==content.length()-1)
							{
								// At the end of the text there may be no closing space, so the
								// word ends here.
								break;
							}
						}
						//如果输出的语句长度+空格长度>段落总长度
						if((thisFont.stringWidth(strTemp)+thisFont.stringWidth(nextWord)+thisFont.stringWidth("   "))>GParam.Content_Area[2]/thisFont.stringWidth(" ")*thisFont.stringWidth(" "))
						{
							// Three spaces of width act as slack. Example: a 200-pixel area with
							// 6-pixel spaces gives a limit of 200/6*6 = 198; typed text of 150 and
							// a 36-pixel word give 150+36+18 = 204, so the page breaks before that
							// word.
							nextSpace=true;
						}
						//否则
						else
						{
							//投入到待输出语句中
							output_Content.append(content.charAt(contentIndex));
							// The word fits, so the character after the space is typed as usual.
							strTemp=output_Content.toString();
						}
						//索引值排列
						if(spaceIndex<content.length()-1)
						{
							// Moves the lookahead origin to just after the current character.
							spaceIndex=(short) (contentIndex+1);
						}
						nextWord=null;
						// Cleared so the next space starts collecting a fresh word.
						nextWordBuffer.delete(0, nextWordBuffer.length());
					}
					else
					{
						//投入到待输出语句中
						output_Content.append(content.charAt(contentIndex));
						strTemp=output_Content.toString();
					}

				}						
				else
				{
					//投入到待输出语句中
					output_Content.append(content.charAt(contentIndex));
					// First character of the dialogue: typed with no lookahead because strTemp was
					// still null.
					strTemp=output_Content.toString();
					//空格时，当前索引=空格索引
					if(spaceIndex<content.length()-1)
					{
						spaceIndex=(short) (contentIndex+1);
					}
			

				}
			} catch (Exception e) {
				// Any exception from the lookahead is printed and the frame still reaches the
				// width check below.
				e.printStackTrace();
			}
			
			//当前字符串的长度已经超过对话框的一行时
			if(thisFont.stringWidth(strTemp)>GParam.Content_Area[2]/thisFont.stringWidth(" ")*thisFont.stringWidth(" ")|nextSpace)
			{
				//删除输出符的最后一个字符
				output_Content.deleteCharAt(output_Content.length()-1);
				//流程调整为按键等待
				gameflow=F_WAIT_KEY;
				//箭头坐标设定
				arrowSpr.setPosition(Map_ShiftX+GParam.Content_Area[0]+GParam.Content_Area[2]+5, Map_ShiftY+GParam.Content_Area[1]+25);
				//显示箭头
				arrowSpr.setVisible(true);
				// At a break the last character of output_Content is removed and contentIndex is
				// not advanced, so after the fire key clears the page, typing resumes at the
				// character that did not fit or at the first letter of the moved word.
				nextSpace=false;
			}
			else
			{
				//contentIndex累加字符
				contentIndex++;
				// spaceIndex follows contentIndex so the next lookahead starts at the newly
				// reached character.
				spaceIndex=contentIndex;
				//判断是否已经打到一段的尾部,
				if(contentIndex>=content.length())
				{
					//流程调整为按键等待
					gameflow=F_WAIT_KEY;
					//箭头坐标设定
					arrowSpr.setPosition(Map_ShiftX+GParam.Content_Area[0]+GParam.Content_Area[2]+5, Map_ShiftY+GParam.Content_Area[1]+25);
					//显示箭头
					arrowSpr.setVisible(true);
				}

			}
			// Refreshed after a possible deleteCharAt so the drawn line never shows a character
			// removed at a break.
			strTemp=output_Content.toString();
		}
		
		//当流程不为游戏载入时
		if(gameflow!=F_LOADING)
		{
			//绘制头像
			bigHeadSpr.paint(g);
			//如果立体大图有发现，绘制立体大图
			if(bustSpr!=null)
			{
				// Painted even while hidden; an invisible Sprite draws nothing.
				bustSpr.paint(g);
			}
			//绘制名字标题
			nameTitleSpr.paint(g);
			//绘制对话内容
			if(strTemp!=null)
			{
				g.setColor(255,255,255);
				// The text line sits 95 pixels below Map_Y_POS[2], just under the portraits, whose
				// bottoms are placed 80 pixels below it.
				g.drawString(strTemp,Map_ShiftX+GParam.Content_Area[0],Map_ShiftY+GParam.Map_Y_POS[2]+95, Graphics.LEFT|Graphics.TOP);
			}
			//绘制下黑三角
			arrowSpr.paint(g);
		}
		//更新剪切区域
		g.setClip(0, 0, gD.realCanvasWidth, gD.realCanvasHeight);
	}
	
	/**
	 * 初始化事件，可以将一些初始化的数据导入到自定义类中
	 * @param gameScr 游戏画面的指针
	 * @param gData 游戏数据内容的指针
	 */
	public void run(Image gameScr,Font nowFont,GGameData gData,MapManager map,RoleManager rm,Sprite name_title)
	{
		//游戏数据指针由外部提供
		gD=gData;
		//游戏画面指针
		gameScreen=gameScr;
		//接受名字标题的指针
		nameTitleSpr=name_title;
		//接受RoleManager的指针
		this.rm=rm;
		//设置当前字体
		thisFont=nowFont;
		//操作载入流程
		gameflow=F_LOADING;
		//删除事件完毕
		deleteEvent=true;
	}
}
