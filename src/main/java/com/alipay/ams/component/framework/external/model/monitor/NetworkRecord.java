/*
 * Holds the data gathered for one network request: a thread-safe map of timing entries and an
 * Extra object with request details and outcome. Both are final and handed out by reference, so
 * callers fill them in place rather than replacing them.
 */
package com.alipay.ams.component.framework.external.model.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//这里记录一次网络请求的内容

public class NetworkRecord {

    /**
     * Declared as a raw Map but backed by ConcurrentHashMap, so concurrent writers are fine, while
     * a null key or value throws NullPointerException.
     */
    public final Map timeConsume = new ConcurrentHashMap<String, String>();

    public final Extra extra = new NetworkRecord.Extra();

    public Extra getExtra() {
        return this.extra;
    }

    public Map<String, String> getTimeConsume() {
        return this.timeConsume;
    }

    public static class Extra {
        public String requestService;//请求服务名称
        public String url;
        public String code;
        public ErrorType errorType;
        public String message;
        public String traceId;
        public String type;
        public String operationType;

        /**
         * Defaults describe a request with no recorded outcome yet: code "-1", errorType NONE,
         * message "none" and empty strings elsewhere, so getters return non-null values until a
         * setter passes null.
         */
        public Extra() {
            this.url = "";
            this.code = "-1";
            this.type = "";
            this.traceId = "";
            this.operationType = "";
            this.errorType = ErrorType.NONE;
            this.message = "none";
            this.requestService = "";
        }

        public String getCode() {
            return this.code;
        }

        public ErrorType getErrorType() {
            return this.errorType;
        }

        public String getMessage() {
            return this.message;
        }

        public String getOperationType() {
            return this.operationType;
        }

        public String getRequestService() {
            return this.requestService;
        }

        public String getTraceId() {
            return this.traceId;
        }

        public String getType() {
            return this.type;
        }

        public String getUrl() {
            return this.url;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setErrorType(ErrorType errorType) {
            this.errorType = errorType;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setOperationType(String operationType) {
            this.operationType = operationType;
        }

        public void setRequestService(String requestService) {
            this.requestService = requestService;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Values are named after java.net exception types, with Other for any remaining failure and
     * NONE as the default before a failure is recorded.
     */
    public enum ErrorType {
        NONE, ConnectException, SocketTimeoutException, UnknownHostException, Other;


        /**
         * Builds a fresh array on each call, in declaration order, so a caller changing it affects
         * no other caller.
         */
        public static ErrorType[] listAll() {
            return new ErrorType[]{NONE, ConnectException, SocketTimeoutException, UnknownHostException, Other};
        }
    }
}
