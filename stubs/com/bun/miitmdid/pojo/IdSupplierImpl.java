package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Stand-in for the MSA OAID SDK's empty supplier: it holds no id.
 */
public class IdSupplierImpl implements IdSupplier {
    @Override
    public String getOAID() {
        return null;
    }
}
