/*
 * Reads a tree of combo moves from a byte stream and looks up nodes in it. The constructor stores
 * the node's layer and fork, then calls dataRead. dataRead reads skillCode, skillIndex and a child
 * count, and builds each child recursively with the layer plus one, so the stream must list nodes
 * depth-first, parent before children. Both getComboAt overloads search that tree depth-first.
 */
package role;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 此类用于描述组合招式的分支
 */
public class ComboBrn {
	/** 技能类型 */
	public byte skillCode = 0;
	/** 技能序号，此标记角色自身在招式库中的动作位置序号 */
	public byte skillIndex = 0;
	/** 组合层次，0为初始角色招式，1为第一层，依次递加 */
	public byte comboLayer = 0;
	/** 所属分支标记，0表示第一个分支，递加 */
	public byte comboFork = 0;
	public ComboBrn[] nextCombo;

	public ComboBrn(DataInputStream dis, int layer, int fork) {
		this.comboLayer = (byte) layer;
		this.comboFork = (byte) fork;
		dataRead(dis);
	}

	/**
	 * 从文件读取招式数据
	 */
	public void dataRead(DataInputStream dis) {
		try {
			skillCode = dis.readByte();
			skillIndex = dis.readByte();
			// The count is a signed byte, so a value above 127 reads as negative and the node gets
			// no children, leaving nextCombo null.
			byte nextCount = dis.readByte();
			if (nextCount > 0) {
				nextCombo = new ComboBrn[nextCount];
				for (int i = 0; i < nextCount; i++) {
					nextCombo[i] = new ComboBrn(dis, comboLayer + 1, i);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置组合层数
	 */
	public void setComboLayer(int layer_index) {
		this.comboLayer = (byte) layer_index;
	}

	/**
	 * 设置组合分支
	 */
	public void setComboFork(int fork_index) {
		this.comboFork = (byte) fork_index;
	}

	/**
	 * 获取该招式的分支
	 */
	public ComboBrn[] getNextCombo() {
		return this.nextCombo;
	}

	/**
	 * 获取指定层的组合集，此方法常用于获取指定层次的组合集合
	 */
	public ComboBrn[] getComboAt(int layer_index) {
		if (nextCombo == null || layer_index <= 0) {
			return null;
		}

		// Siblings share one layer, so checking the first child is enough. From a layer 0 root,
		// asking for layer 2 skips the layer 1 children and returns the first layer 2 array found
		// under them.
		if (nextCombo[0].comboLayer == layer_index) {
			return nextCombo;
		}

		for (int i = 0; i < nextCombo.length; i++) {
ComboBrn[] nextComboTemp = nextCombo[i].getComboAt(layer_index);
			if (nextComboTemp != null) {
				return nextComboTemp;
			}
		}

		return null;
	}

	/**
	 * 获取组合分支
	 */
	public ComboBrn getComboAt(int layer_index, int fork_index) {
		// Matches this node's own layer and returns one of its children, so the result sits one
		// layer deeper. A node at that layer with too few children falls through to the search
		// below.
		if (this.comboLayer == layer_index && nextCombo != null && fork_index < nextCombo.length) {
 			return this.nextCombo[fork_index];
		} else {
			if (nextCombo != null) {
				for (int i = 0; i < nextCombo.length; i++) {
ComboBrn comboTemp = nextCombo[i].getComboAt(layer_index, fork_index);
					if (comboTemp != null)
						return comboTemp;
				}
			} else {
				return null;
			}
		}
		return null;
	}

	public void printAllComboTree() {
		System.out.print(new StringBuffer("L").append(this.comboLayer).append(
				"-sC:").append(skillCode).append(", sI:").append(skillIndex)
				.append(" = ").toString());
		if (this.nextCombo != null) {
			for (int i = 0; i < nextCombo.length; i++) {
				nextCombo[i].printAllComboTree();
				System.out.println("");
				System.out.print("|");
			}
		}
		return;
	}
}
