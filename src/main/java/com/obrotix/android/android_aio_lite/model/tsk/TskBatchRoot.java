/*
 * Describes, through XStream annotations, an XML document whose root element carries ord and sess
 * attributes and one nested tsk_guid element that in turn lists tsk_guid children, each holding
 * its value in a val attribute. TskBatchRoot wraps a TskGuidList, which wraps the TskGuid items,
 * so callers build the list, wrap it and set it on the root before serializing.
 */
package com.obrotix.android.android_aio_lite.model.tsk;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("root")
public class TskBatchRoot {

    public String getOrd() {
        return ord;
    }

    public String getSess() {
        return sess;
    }

    public TskGuidList getTskGuids() {
        return mTskGuids;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    public void setSess(String sess) {
        this.sess = sess;
    }

    public void setTskGuids(TskGuidList mTskGuids) {
        this.mTskGuids = mTskGuids;
    }

    @XStreamAsAttribute
    private String ord;

    @XStreamAsAttribute
    private String sess;

    @XStreamAlias("tsk_guid")
    private TskGuidList mTskGuids;

    @XStreamAlias("tsk_guid")
    public static class TskGuidList {

        /**
         * Implicit, so the items appear directly as repeated tsk_guid children of the wrapper
         * element rather than under an extra collection element.
         */
        @XStreamImplicit(itemFieldName = "tsk_guid")
        private List<TskGuid> mTskGuids;

        public TskGuidList(List<TskGuid> guids){
            mTskGuids = guids;
        }

        public List<TskGuid> getTskGuids() {
            return mTskGuids;
        }

        public void setTskGuids(List<TskGuid> mTskGuids) {
            this.mTskGuids = mTskGuids;
        }
    }

    @XStreamAlias("tsk_guid")
    public static class TskGuid {

        public TskGuid(String val){
            this.val = val;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        @XStreamAsAttribute
        private String val;

    }

}
