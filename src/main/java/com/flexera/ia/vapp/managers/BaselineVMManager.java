/*
 * Lists the baseline VMs found in the resource folder through one shared instance, reading the
 * folder anew on each call.
 */
package com.flexera.ia.vapp.managers;

import com.flexera.ia.vapp.baselinevm.BaselineVM;
import com.flexera.ia.vapp.datastructures.TargetHypervisorType;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The baseline VMs installed under resource/baselinevms/&lt;vmware|amazon&gt;/&lt;JeOS type&gt;/&lt;VM&gt;/baselineinfo.xml.
 */
public class BaselineVMManager {
    private static final BaselineVMManager instance = new BaselineVMManager();

    public static BaselineVMManager getInstance() {
        return instance;
    }

    /** The baseline VMs of this hypervisor and JeOS type, by name. */
    public List getInstalledBaseLineVMs(TargetHypervisorType hypervisor, String jeosType) {
        // Any type other than AMAZON, VMWARE included, reads the vmware folder; for example,
        // AMAZON with jeosType ubuntu reads baselinevms/amazon/ubuntu.
        File typeDir = new File(ZGUtil.getResourceDirectory(), "baselinevms" + File.separator
                + (hypervisor.type == TargetHypervisorType.AMAZON ? "amazon" : "vmware") + File.separator + jeosType);
        List vms = new ArrayList();
        // listFiles gives null when the folder is missing or unreadable, and the result is then an
        // empty list, not an error.
        File[] vmDirs = typeDir.listFiles();
        if (vmDirs != null) {
            // Sorting the folders by path makes the order stable, so VMs come back in order of
            // their folder names.
            Arrays.sort(vmDirs);
            for (File vmDir : vmDirs) {
                File info = new File(vmDir, "baselineinfo.xml");
                // Entries with no baselineinfo.xml file, plain files included, are skipped.
                if (info.isFile()) {
                    vms.add(new BaselineVM(info));
                }
            }
        }
        return vms;
    }
}
