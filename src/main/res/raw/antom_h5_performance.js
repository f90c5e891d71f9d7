(function () {
    if (window.antomH5Performance) {
        return;
    }
    window.antomH5Performance = true;

    function report(event, extraParams) {
        if (window.AlipayJSBridge) {
            window.AlipayJSBridge.call('monitorH5Performance', {
                event: event,
                url: location.href,
                timestamp: Date.now(),
                extraParams: extraParams
            });
        }
    }

    window.addEventListener('error', function (e) {
        report('RUNTIME_ERROR', {error: {message: String(e.message), source: String(e.filename), line: String(e.lineno)}});
    });
})();
