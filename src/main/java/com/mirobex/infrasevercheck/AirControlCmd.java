/*
 * Maps air-conditioner and TV settings to one entry of a semicolon-separated command string,
 * either reading that entry or returning the string with it replaced. airControlCmd and updateLib
 * compute the same position from pId, mode, wind direction, wind speed and temperature, while
 * tvControlCmd and tvUpdateLibCmd take the position directly as key. Reads go through addCommand,
 * which splits the string into an indexed list; updates rebuild the string entry by entry, ending
 * each with ";".
 */
package com.mirobex.infrasevercheck;

import java.util.ArrayList;

import vstc.CSAIR.utils.LogTools;

public class AirControlCmd {

	/**
	 * 获取数据库指令
	 * 
	 * @param devcommand
	 *            数据库中指令字符串
	 * @param pId
	 *            设备类型
	 * @param temperature
	 *            温度
	 * @param windDirection
	 *            方向
	 * @param windSpeed
	 *            转速
	 * @param commandDev
	 *            设备的突发模式等状态
	 */
	public static String airControlCmd(String devcommand, int pId, int temperature, int windDirection, int windSpeed, int commandDev) {
		String sendData = "";
		int selectCommand = 0;
		ArrayList<AirDevCommandBean> commands = addCommand(devcommand);
		// A mode value of 15 forces pId 657, which is in neither pId group below, so direction,
		// speed and temperature all add 0 and the selected position is 656.
		if (commandDev == 15) {
			pId = 657;
		}
		int selectTempData = 0;
		// Only these three pIds add a temperature offset counted from 18, so 18 adds 0 and 25 adds
		// 7.
		if (pId == 1 || pId == 209 || pId == 417) { 
			selectTempData = temperature - 18;
		}
		// The position is zero-based: pId plus direction, speed and temperature offsets, minus 1.
		// Example: pId 1, direction 12, speed 9 and temperature 25 give 1 + 104 + 26 + 7 - 1 =
		// 137.
		selectCommand = pId + selectDirection(pId, windDirection, 0) + selectRate(pId, windSpeed, 0) + selectTempData - 1;
		LogTools.e("vst", "airControlCmd" + selectCommand);
		// A position past the last entry throws IndexOutOfBoundsException, and so does a negative
		// one, e.g. pId 1 with temperature 17 gives -1.
		sendData = commands.get(selectCommand).sendData;
		return sendData;
	}

	public static String tvControlCmd(String devcommand, int key) {
		String sendData = "";
		ArrayList<AirDevCommandBean> commands = addCommand(devcommand);
		// key is a zero-based position into the split entries, and an out-of-range key throws
		// IndexOutOfBoundsException.
		sendData = commands.get(key).sendData;
		return sendData;
	}

	/**
	 * 将数据库中每一行的指令添加到虚拟空调库中
	 * 
	 * @param devcommand
	 *            数据库中的指令
	 */
	private static ArrayList<AirDevCommandBean> addCommand(String devcommand) {
		ArrayList<AirDevCommandBean> lists = new ArrayList<AirDevCommandBean>();
		// split drops trailing empty strings, so a final ";" adds no empty entry, but an empty
		// input still yields one empty entry.
		String[] command = devcommand.split(";");
		LogTools.e("vst", "command.length" + command.length);
		for (int i = 0; i < command.length; i++) {
			AirDevCommandBean data = new AirDevCommandBean();
			data.sendData = command[i];
			data.number = i + 1;
			lists.add(data);
		}
		return lists;
	}

	/**
	 * 更新虚拟空调库中的数据
	 * 
	 * @param devcommand
	 *            数据库中指令
	 * @param pId
	 *            设备pId
	 * @param temperature
	 *            温度
	 * @param windDirection
	 *            风向
	 * @param windSpeed
	 *            风速
	 * @param commandDev
	 *            设备的突发模式等状态
	 * @param sendData
	 *            学习到的指令
	 */
	public static String updateLib(String devcommand, int pId, int temperature, int windDirection, int windSpeed, int commandDev, String sendData) {
		int selectCommand = 0;
		if (commandDev == 15) {
			pId = 657;
		}
		int selectTempData = 0;
		if (pId == 1 || pId == 209 || pId == 417) {
			selectTempData = temperature - 18;
		}
		// This formula must stay identical to the one in airControlCmd so the learned command
		// lands in the slot that a later read selects.
		selectCommand = pId + selectDirection(pId, windDirection, 0) + selectRate(pId, windSpeed, 0) + selectTempData - 1;
		LogTools.e("vst", "updatalib" + selectCommand);
		String[] commands = devcommand.split(";");
		// The argument only sets the initial capacity and adds no content.
		StringBuffer allString = new StringBuffer(commands.length);
		for (int i = 0; i < commands.length; i++) {
			AirDevCommandBean data = new AirDevCommandBean();
			// A position outside 0 to entries-1 replaces nothing, so the input comes back
			// unchanged apart from a ";" after every entry.
			if (selectCommand == i) {
				data.sendData = sendData + ";";
			} else {
				data.sendData = commands[i] + ";";
			}
			data.number = i + 1;
			allString.append(data.sendData);
		}
		return allString.toString();
	}

	public static String tvUpdateLibCmd(String devcommand, int key, String sendData) {
		String[] commands = devcommand.split(";");
		StringBuffer allString = new StringBuffer(commands.length);
		for (int i = 0; i < commands.length; i++) {
			AirDevCommandBean data = new AirDevCommandBean();
			if (key == i) {
				data.sendData = sendData + ";";
			} else {
				data.sendData = commands[i] + ";";
			}
			data.number = i + 1;
			allString.append(data.sendData);
		}
		return allString.toString();
	}

	/**
	 * 选择空调不同风向
	 * 
	 * @param pId
	 */
	private static int selectDirection(int pId, int windDirection, int commandDev) {
		// commandDev is the fallback, returned unchanged when pId is in neither group or
		// windDirection matches no case; callers pass 0.
		if (pId == 1 || pId == 209 || pId == 417) {
			switch (windDirection) {
			case 11:
				commandDev = 52;
				break;
			case 12:
				commandDev = 104;
				break;
			case 13:
				commandDev = 156;
				break;
			case 14:
				commandDev = 0;
				break;
			default:
				break;
			}
		} else if (pId == 625 || pId == 641) {
			switch (windDirection) {
			case 11:
				commandDev = 4;
				break;
			case 12:
				commandDev = 8;
				break;
			case 13:
				commandDev = 12;
				break;
			case 14:
				commandDev = 0;
				break;
			default:
				break;
			}
		}
		return commandDev;
	}

	/**
	 * 选择不同风速
	 * 
	 * @param pId
	 */
	private static int selectRate(int pId, int windSpeed, int commandDev) {
		// The same fallback rule applies here, but the first group reads speeds 7 to 10 while the
		// second reads 11 to 14.
		if (pId == 1 || pId == 209 || pId == 417) {
			switch (windSpeed) {
			case 7:
				commandDev = 39;
				break;
			case 8:
				commandDev = 13;
				break;
			case 9:
				commandDev = 26;
				break;
			case 10:
				commandDev = 0;
				break;
			default:
				break;
			}
		} else if (pId == 625 || pId == 641) {
			switch (windSpeed) {
			case 11:
				commandDev = 1;
				break;
			case 12:
				commandDev = 2;
				break;
			case 13:
				commandDev = 3;
				break;
			case 14:
				commandDev = 0;
				break;
			default:
				break;
			}
		}
		return commandDev;
	}
}
