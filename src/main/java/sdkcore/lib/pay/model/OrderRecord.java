/*
 * Holds a product name and a transaction number, set only through Builder; getAppId returns the
 * transaction number, which OrderRecordManager matches on.
 */
package sdkcore.lib.pay.model;

/**
 * 已支付订单的记录：商品与交易号（交易号用来向 SDK 报告订单完成）
 */
public class OrderRecord {
    private String productName;
    private String transNo;

    public String getProductName() {
        return productName;
    }

    /** 报告完成用的交易号 */
    public String getAppId() {
        return transNo;
    }

    public static class Builder {
        /**
         * The Builder writes into this one instance and build returns that instance itself, so
         * setter calls after build still change the returned record, and one Builder yields one
         * record only.
         */
        private final OrderRecord record = new OrderRecord();

        public Builder setProductName(String productName) {
            record.productName = productName;
            return this;
        }

        public Builder setTransNo(String transNo) {
            record.transNo = transNo;
            return this;
        }

        public OrderRecord build() {
            return record;
        }
    }
}
