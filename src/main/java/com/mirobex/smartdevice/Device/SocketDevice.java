/*
 * Models a switchable socket: it decodes a single switch status from device data, sends on, off
 * and toggle commands, and manages the device's timer tasks. Each timer edit builds the full task
 * list locally and sends it as one request led by byte 2. timeTaskList is rebuilt only from the
 * device's reply, never from what was sent.
 */
package com.mirobex.smartdevice.Device;

import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.Status.DeviceStatus;
import com.mirobex.smartdevice.Status.SwitchStatus;

import java.util.ArrayList;
import java.util.List;

public class SocketDevice extends SmartDevice {

    /**
     * Last switch state reported by the device; shared with subclasses, which decode it first in
     * their own statusHandler.
     */
    protected SwitchStatus switchStatus;

    public SocketDevice(String deviceId, String deviceName, String devicePassword) {
        super(deviceId, deviceName, devicePassword);
        setDeviceType("WS01");
        switchStatus = new SwitchStatus((byte) 0);
    }

    public boolean switchOn(Callback<Void> callback) {
        return actionDeviceStatus(new SwitchStatus((byte) 1), callback);
    }

    public boolean switchOff(Callback<Void> callback) {
        return actionDeviceStatus(new SwitchStatus((byte) 0), callback);
    }

    /**
     * Chooses by the last reported state, not by any command still pending, so two quick taps may
     * send the same command.
     */
    public boolean switchTrigger(Callback<Void> callback) {
        if (switchStatus.isSwitchOn()) {
            return switchOff(callback);
        } else {
            return switchOn(callback);
        }
    }

    /**
     * 请求时间定时器信息
     */
    public boolean requestDeviceTask(final Callback<Void> callback) {
        // Sends the one-byte command 3. The task list is rebuilt only when the reply succeeds and
        // starts with byte 2, which is dropped before parsing. The caller's callback always runs
        // with the success flag and a null value.
        byte[] commandAction = new byte[1];
        commandAction[0] = 03;
        return requestDevice(commandAction, new Callback<byte[]>() {
            @Override
            public void callback(boolean whetherSucceed, byte[] value) {
                if (whetherSucceed && value != null && value.length > 0 && value[0] == 02) {
                    byte[] temp = new byte[value.length - 1];
                    System.arraycopy(value, 1, temp, 0, temp.length);
                    convertTimeTaskList(temp);
                }
                if (callback != null)
                    callback.callback(whetherSucceed, null);
            }
        });
    }

    /**
     * 编辑时间定时器信息
     */
    public boolean editDeviceTask(final List<DeviceTimeTask> timeTaskList, final Callback<Void> callback) {
        // The given list is what gets sent, not timeTaskList; it is copied before the payload is
        // built.
        List<DeviceTimeTask> timeTaskListTemp = new ArrayList<>();
        timeTaskListTemp.addAll(timeTaskList);
        // The payload is byte 2 then each task's bytes in list order; e.g. two tasks of 6 bytes
        // give lenOld 13 and a 13-byte command. All task bytes plus the lead byte must fit in the
        // 1024-byte buffer.
        byte[] payload = new byte[1024];
        payload[0] = 0x02;
        int lenOld = 1;
        for (DeviceTimeTask timeTask : timeTaskListTemp) {
            byte[] temp = timeTask.getPayload();
            System.arraycopy(temp, 0, payload, lenOld, temp.length);
            lenOld += temp.length;
        }
        byte[] commandAction = new byte[lenOld];
        System.arraycopy(payload, 0, commandAction, 0, lenOld);
        return requestDevice(commandAction, new Callback<byte[]>() {
            @Override
            public void callback(boolean whetherSucceed, byte[] value) {
                // Unlike requestDeviceTask, any non-empty successful reply is parsed after
                // dropping its first byte, whatever that byte is.
                if (whetherSucceed && value != null && value.length > 0) {
                    byte[] temp = new byte[value.length - 1];
                    System.arraycopy(value, 1, temp, 0, temp.length);
                    convertTimeTaskList(temp);
                }
                if (callback != null)
                    callback.callback(whetherSucceed, null);
            }
        });
    }

    /**
     * Re-sends the current timeTaskList as it stands, e.g. after its tasks were changed in place.
     */
    public boolean editDeviceTask(final Callback<Void> callback) {
        List<DeviceTimeTask> timeTaskListTemp = new ArrayList<>();
        timeTaskListTemp.addAll(timeTaskList);
        byte[] payload = new byte[1024];
        payload[0] = 0x02;
        int lenOld = 1;
        for (DeviceTimeTask timeTask : timeTaskListTemp) {
            byte[] temp = timeTask.getPayload();
            System.arraycopy(temp, 0, payload, lenOld, temp.length);
            lenOld += temp.length;
        }
        byte[] commandAction = new byte[lenOld];
        System.arraycopy(payload, 0, commandAction, 0, lenOld);
        return requestDevice(commandAction, new Callback<byte[]>() {
            @Override
            public void callback(boolean whetherSucceed, byte[] value) {
                if (whetherSucceed && value != null && value.length > 0) {
                    byte[] temp = new byte[value.length - 1];
                    System.arraycopy(value, 1, temp, 0, temp.length);
                    convertTimeTaskList(temp);
                }
                if (callback != null)
                    callback.callback(whetherSucceed, null);
            }
        });
    }

    /**
     * id is a list index passed to List.remove(int), not a task field; it must be within 0 to
     * size-1 or remove throws before anything is sent.
     */
    public boolean deleteDeviceTask(int id, final Callback<Void> callback) {
        List<DeviceTimeTask> timeTaskListTemp = new ArrayList<>();
        timeTaskListTemp.addAll(timeTaskList);
        timeTaskListTemp.remove(id);
        byte[] payload = new byte[1024];
        payload[0] = 0x02;
        int lenOld = 1;
        for (DeviceTimeTask timeTask : timeTaskListTemp) {
            byte[] temp = timeTask.getPayload();
            System.arraycopy(temp, 0, payload, lenOld, temp.length);
            lenOld += temp.length;
        }
        byte[] commandAction = new byte[lenOld];
        System.arraycopy(payload, 0, commandAction, 0, lenOld);
        return requestDevice(commandAction, new Callback<byte[]>() {
            @Override
            public void callback(boolean whetherSucceed, byte[] value) {
                if (whetherSucceed && value != null && value.length > 0) {
                    byte[] temp = new byte[value.length - 1];
                    System.arraycopy(value, 1, temp, 0, temp.length);
                    convertTimeTaskList(temp);
                }
                if (callback != null)
                    callback.callback(whetherSucceed, null);
            }
        });
    }

    /**
     * Sends the current list with the new task appended; the task appears in timeTaskList only
     * once the device's reply is parsed.
     */
    public boolean addDeviceTask(DeviceTimeTask deviceTimeTask, final Callback<Void> callback) {
        List<DeviceTimeTask> timeTaskListTemp = new ArrayList<>();
        timeTaskListTemp.addAll(timeTaskList);
        timeTaskListTemp.add(deviceTimeTask);
        byte[] payload = new byte[1024];
        payload[0] = 0x02;
        int lenOld = 1;
        for (DeviceTimeTask timeTask : timeTaskListTemp) {
            byte[] temp = timeTask.getPayload();
            System.arraycopy(temp, 0, payload, lenOld, temp.length);
            lenOld += temp.length;
        }
        byte[] commandAction = new byte[lenOld];
        System.arraycopy(payload, 0, commandAction, 0, lenOld);
        return requestDevice(commandAction, new Callback<byte[]>() {
            @Override
            public void callback(boolean whetherSucceed, byte[] value) {
                if (whetherSucceed && value != null && value.length > 0) {
                    byte[] temp = new byte[value.length - 1];
                    System.arraycopy(value, 1, temp, 0, temp.length);
                    convertTimeTaskList(temp);
                }
                if (callback != null)
                    callback.callback(whetherSucceed, null);
            }
        });
    }


    /**
     * Reads only the switch status and reports one consumed byte whatever the decoder used; a null
     * or empty payload also returns 1.
     */
    @Override
    public int statusHandler(byte[] payload) {
        int result = 1;
        if (payload != null && payload.length > 0) {
            switchStatus.convertPayload(payload);
            changeDeviceStatus(switchStatus);
        }
        return result;
    }

    public SwitchStatus getSwitchStatus() {
        return switchStatus;
    }


    @Override
    public boolean basicAction(Callback<Void> callback) {
        return switchTrigger(callback);
    }

    /**
     * A socket's timer tasks carry only a switch status, given as a fresh default instance.
     */
    @Override
    public DeviceStatus[] getTimeTaskEvent() {
        return new DeviceStatus[]{new SwitchStatus()};
    }
}
