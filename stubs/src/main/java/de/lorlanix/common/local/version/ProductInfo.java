/* Stand-in for the maker's licence reader, which cannot be had. It always refuses the licence. */
package de.lorlanix.common.local.version;

public class ProductInfo {
    private final String runMode;

    public ProductInfo(String runMode) {
        this.runMode = runMode;
    }

    public String getRunMode() {
        return runMode;
    }
}
