(function () {
    if (window.AlipayJSBridge) {
        return;
    }
    var callbacks = {};
    var handlers = {};
    var sequence = 0;

    function send(message) {
        console.log('h5container.message: ' + JSON.stringify(message));
    }

    window.AlipayJSBridge = {
        call: function (apiName, data, callback) {
            if (typeof data === 'function') {
                callback = data;
                data = {};
            }
            sequence = sequence + 1;
            var callbackId = 'h5_' + sequence + '_' + Date.now();
            if (callback) {
                callbacks[callbackId] = callback;
            }
            send({apiName: apiName, callbackId: callbackId, messageType: 'call', data: data || {}});
        },
        on: function (apiName, handler) {
            handlers[apiName] = handler;
        },
        _invokeJS: function (text) {
            var message = typeof text === 'string' ? JSON.parse(text) : text;
            if (message.messageType === 'callback') {
                var callback = callbacks[message.callbackId];
                delete callbacks[message.callbackId];
                if (callback) {
                    callback(message.data || {});
                }
                return;
            }
            var handler = handlers[message.apiName];
            if (handler) {
                handler(message.data || {}, function (result) {
                    send({apiName: message.apiName, callbackId: message.callbackId, messageType: 'callback', data: result || {}});
                });
            }
        }
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('AlipayJSBridgeReady', false, false);
    document.dispatchEvent(readyEvent);
})();
