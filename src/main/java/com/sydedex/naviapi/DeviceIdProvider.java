/*
 * Reads a device identifier from /proc/cpuinfo: the trimmed text after the colon on the first line
 * containing "Serial", or a fixed sixteen-character default when no such line exists or reading
 * fails.
 */
package com.sydedex.naviapi;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 用于获取设备id
 */
class DeviceIdProvider {
    private static DeviceIdProvider instance = null; 
    private static NativeMapEngine engine = null;
    public static DeviceIdProvider getInstance() {
        if(instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }
    
    void setEngine(NativeMapEngine engin) {
        engine = engin;
    }
    
    /**
     * The device's serial, read from /proc/cpuinfo.
     */
    public String getDeviceId() {
        return readCpuSerial();
    }
    
    private String readCpuSerial() {
        String procCpuFile = "/proc/cpuinfo";
        String serial = "0000000000000000";
        try {
            // The file is read through an external cat process, whose standard output is then
            // scanned line by line.
            Process pp = Runtime.getRuntime().exec("cat " + procCpuFile);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            line = input.readLine();
            while ((line != null)) {
                // The match is case-sensitive and may sit anywhere in the line; with no colon,
                // indexOf gives -1, so the substring starts at 0 and the whole trimmed line is
                // returned.
                if (line.indexOf("Serial") > -1) {
                    // 取冒号之后的部分
                    String value = line.substring(line.indexOf(":") + 1, line.length());
                    serial = value.trim();
                    return serial;
                }
                line = input.readLine();
            }
            return serial;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return serial;
    }
}
