/*
 * Scans the 254 host addresses of the device's /24 Wi-Fi subnet with reachability probes and turns
 * each answering host, plus the gateway, into a HostBean. discover reads the kernel ARP table once
 * and then submits one probe per address to a fixed pool of threads. It collects the results in
 * submission order. Every probe reads that same ARP map to fill in hardware addresses. The call
 * blocks until all probes end, so callers must run it off the main thread.
 */
package com.zennora.password.style.discovery.network;

import android.net.DhcpInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Finds the hosts of the Wi-Fi network: the /24 of the DHCP address, nothing wider.
 */
public class HostDiscovery {

    static final String NO_MAC = "00:00:00:00:00:00";
    /**
     * This is the reachability wait per address. With 8 probes at once, 254 silent addresses take
     * about 32 rounds of 500 ms, roughly 16 s before any name lookups.
     */
    private static final int TIMEOUT_MS = 500;
    private static final int PROBES_AT_ONCE = 8;

    /**
     * Probes every address of the network a few at a time. Hosts that answer are listed in address
     * order, and so is the gateway, answering or not. With no DHCP address nothing is scanned.
     */
    public static ArrayList<HostBean> discover(final DhcpInfo dhcpInfo) throws Exception {
        ArrayList<HostBean> hosts = new ArrayList<>();
        // A zero address means there is no DHCP lease, so no subnet can be derived.
        if (dhcpInfo == null || dhcpInfo.ipAddress == 0) {
            return hosts;
        }
        // The table is read before any probe starts, so entries the kernel learns during the scan
        // are not seen.
        final Map<String, String> arpTable = readArpTable();
        // DhcpInfo keeps addresses in network order within a little-endian int: the first three
        // bytes are the low ones.
        int network = dhcpInfo.ipAddress & 0x00ffffff;
        ExecutorService executor = Executors.newFixedThreadPool(PROBES_AT_ONCE);
        try {
            List<Future<HostBean>> probes = new ArrayList<>();
            for (int host = 1; host < 255; host++) {
                // The host number goes in the high byte, which is the last octet. For example,
                // network 0x0000007f and host 5 give 0x0500007f. Hosts 0 and 255 are never probed.
                final int address = network | (host << 24);
                probes.add(executor.submit(new Callable<HostBean>() {
                    @Override
                    public HostBean call() throws IOException {
                        return probe(address, address == dhcpInfo.gateway, arpTable);
                    }
                }));
            }
            // Waiting in submission order keeps the list in address order, whatever order the
            // probes finish in. If a probe threw, get throws ExecutionException and discover ends
            // there.
            for (Future<HostBean> probe : probes) {
                HostBean hostBean = probe.get();
                if (hostBean != null) {
                    hosts.add(hostBean);
                }
            }
        } finally {
            // shutdownNow also interrupts probes still running when an earlier get has thrown.
            executor.shutdownNow();
        }
        return hosts;
    }

    private static HostBean probe(int address, boolean gateway, Map<String, String> arpTable) throws IOException {
        // Unpacks the int low byte first, so 0x0500007f becomes the bytes 7f, 00, 00, 05.
        InetAddress inetAddress = InetAddress.getByAddress(new byte[]{
                (byte) address, (byte) (address >> 8), (byte) (address >> 16), (byte) (address >> 24)});
        boolean alive = inetAddress.isReachable(TIMEOUT_MS);
        // Silent hosts are dropped, but the gateway is kept with isAlive 0.
        if (!alive && !gateway) {
            return null;
        }
        HostBean hostBean = new HostBean();
        hostBean.ipAddress = inetAddress.getHostAddress();
        // getHostName may do a reverse lookup, which adds time inside the probe thread.
        hostBean.hostname = inetAddress.getHostName();
        hostBean.isAlive = alive ? 1 : 0;
        hostBean.deviceType = gateway ? 0 : 1;
        if (arpTable.containsKey(hostBean.ipAddress)) {
            hostBean.hardwareAddress = arpTable.get(hostBean.ipAddress);
        }
        return hostBean;
    }

    /**
     * The kernel's ARP table: IP address, HW type, flags, HW address, mask, device.
     */
    private static Map<String, String> readArpTable() {
        Map<String, String> arpTable = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            // Discards the header row.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                String[] columns = line.trim().split("\\s+");
                // Rows with fewer than four columns have no hardware address column and are
                // skipped. An unreadable file leaves the map empty, so every host keeps NO_MAC.
                if (columns.length > 3) {
                    arpTable.put(columns[0], columns[3]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arpTable;
    }
}
