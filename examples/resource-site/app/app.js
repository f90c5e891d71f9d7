document.title = "offline app";
