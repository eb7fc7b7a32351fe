// Rich-media script of the ycm stand-in: window.mraid on top of the SDK's mraidBridge object.
(function () {
  var b = window.mraidBridge, state = "loading", placement = "inline", listeners = {}, viewable = false;
  var expandProps = {width: -1, height: -1, useCustomClose: false, isModal: true};
  function fire(name, args) { (listeners[name] || []).slice().forEach(function (l) { l.apply(null, args); }); }
  window.mraid = {
    getVersion: function () { return "2.0"; },
    addEventListener: function (e, l) { (listeners[e] = listeners[e] || []).push(l); },
    removeEventListener: function (e, l) { listeners[e] = (listeners[e] || []).filter(function (x) { return x !== l; }); },
    getState: function () { return state; },
    getPlacementType: function () { return placement; },
    isViewable: function () { return viewable; },
    getExpandProperties: function () { return expandProps; },
    setExpandProperties: function (p) { expandProps = p; b.setExpandProperties(JSON.stringify(p)); },
    setResizeProperties: function (p) { b.setResizeProperties(JSON.stringify(p)); },
    setOrientationProperties: function (p) { b.setOrientationProperties(JSON.stringify(p)); },
    useCustomClose: function (c) { expandProps.useCustomClose = c; b.setExpandProperties(JSON.stringify(expandProps)); },
    open: function (url) { b.open(url); },
    close: function () { b.close(); },
    expand: function (url) { b.expand(url || ""); },
    resize: function () { b.resize(); },
    playVideo: function (url) { b.playVideo(url); },
    storePicture: function (url) { b.storePicture(JSON.stringify({url: url})); },
    createCalendarEvent: function (p) { b.createCalendarEvent(JSON.stringify(p)); },
    // Called by the SDK.
    setState: function (s) { state = s; },
    setPlacementType: function (p) { placement = p; },
    setViewable: function (v) { viewable = v === "true" || v === true; },
    setSupports: function () {}, setScreenSize: function () {}, setMaxSize: function () {},
    setDefaultPosition: function () {}, setCurrentPosition: function () {},
    setDefaultExpandProperties: function (w, h, c) { expandProps.width = +w; expandProps.height = +h; expandProps.useCustomClose = c === "true"; },
    setDefaultVP: function () {},
    fireReadyEvent: function () { fire("ready", []); },
    fireErrorEvent: function (a, m) { fire("error", [m, a]); },
    fireStateChangeEvent: function (s) { state = s; fire("stateChange", [s]); },
    fireViewableChangeEvent: function (v) { viewable = v; fire("viewableChange", [v]); },
    fireSizeChangeEvent: function (w, h) { fire("sizeChange", [w, h]); },
    firePictureAdded: function (r) { fire("pictureAdded", [r === "true"]); },
    fireCalendarAddedEvent: function (r) { fire("calendarAddedEvent", [r === "true"]); }
  };
})();
