(function () {
  function notify() {
    if (window.ReactNativeWebView) window.ReactNativeWebView.postMessage('navigationStateChange');
  }
  if (!window.__navigationStateScript) {
    window.__navigationStateScript = true;
    ['pushState', 'replaceState'].forEach(function (name) {
      var original = history[name];
      history[name] = function () {
        var result = original.apply(this, arguments);
        notify();
        return result;
      };
    });
    window.addEventListener('popstate', notify);
  }
  notify();
})();
